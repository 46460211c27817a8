package com.jalletro.bubble_blast;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends the power-bullet pickup: the ship it was taken by gets its gun power back.
 */
class GunPowerTask extends Timer.Task {

    private final PlayerShip player;

    GunPowerTask(GameScreen screen) {
        this.player = screen.player;
    }

    @Override
    public void run() {
        // The power drops to a tenth of its current value: a boosted 100 returns to 10.
        player.gunPower = player.getGunPower() / 10;
    }
}
