package com.jalletro.bubble_blast;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends the fire-frequency pickup: the ship it was taken by fires at the gun intensity again.
 */
class FireFrequencyTask extends Timer.Task {

    private final GameScreen screen;
    private final PlayerShip player;

    FireFrequencyTask(GameScreen screen) {
        this.screen = screen;
        this.player = screen.player;
    }

    @Override
    public void run() {
        // The intensity is in milliseconds and the timer in seconds: 400 gives 0.4 s between
        // shots.
        player.timeBetweenShots = screen.gunIntensity / 1000f;
    }
}
