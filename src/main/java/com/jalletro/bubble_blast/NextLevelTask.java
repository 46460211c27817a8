package com.jalletro.bubble_blast;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends a boss level as won, a while after the boss dies: the stars and NEXT show.
 */
class NextLevelTask extends Timer.Task {

    private final GameScreen screen;

    NextLevelTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Sound first, then the flag that makes the stars and NEXT show.
        screen.levelCompleteSound.play();
        screen.levelCompleted = true;
    }
}
