package com.jalletro.bubble_blast;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends the coin pickup: kills drop coins by chance again.
 */
class CoinBlastTask extends Timer.Task {

    private final GameScreen screen;

    CoinBlastTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // The first task to run ends the effect, whatever others are pending.
        screen.coinBlastLimited = false;
    }
}
