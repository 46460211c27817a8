package com.jalletro.bubble_blast;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends the freeze pickup: the balls move again.
 */
class FreezeTask extends Timer.Task {

    private final GameScreen screen;

    FreezeTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Clearing an already cleared flag changes nothing, so extra runs are harmless.
        screen.enemiesFrozen = false;
    }
}
