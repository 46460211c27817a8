package com.jalletro.bubble_blast;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends the run, a while after the ship touches the level 5 boss: the ship has no lives left.
 */
class GameOverTask extends Timer.Task {

    private final GameScreen screen;

    GameOverTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Lives go to 0 first because the launcher restarts only when getLives() is 0 or less.
        screen.player.lives = 0;
        screen.gameListener.onPlayerDied(screen.score, screen.gemCount, screen.coinCount);
    }
}
