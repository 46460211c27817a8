/*
 * Ends the shield by clearing the shared static flag and zeroing the ship's timer, so takeHit
 * takes lives again.
 */
package com.jalletro.bubble_blast;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends the shield: the ship takes hits again.
 */
class ShieldTask extends Timer.Task {

    private final GameScreen screen;

    ShieldTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        GameScreen.shieldEnabled = false;
        if (screen.player != null) {
            screen.player.shieldTimer = 0;
        }
    }
}
