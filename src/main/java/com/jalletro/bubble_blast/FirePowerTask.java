package com.jalletro.bubble_blast;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends the fire pickup: the gun's fire goes out.
 */
class FirePowerTask extends Timer.Task {

    private final GameScreen screen;

    FirePowerTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // PlayerShip draws the fire sprite only while it is given this as true.
        screen.powerActive = false;
    }
}
