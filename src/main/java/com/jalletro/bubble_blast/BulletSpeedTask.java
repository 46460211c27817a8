package com.jalletro.bubble_blast;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends the arrow-speed pickup: the ship it was taken by fires 150 slower again.
 */
class BulletSpeedTask extends Timer.Task {

    private final PlayerShip player;

    BulletSpeedTask(GameScreen screen) {
        // The ship is taken at creation, so a later ship on the screen is unaffected.
        this.player = screen.player;
    }

    @Override
    public void run() {
        player.bulletSpeed -= 150;
    }
}
