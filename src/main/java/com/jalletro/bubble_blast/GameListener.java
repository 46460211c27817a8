package com.jalletro.bubble_blast;

import java.util.Random;

/**
 * What the game tells the activity that hosts it. The shared random source places the balls.
 */
public interface GameListener {

    /**
     * Interface fields are static and final, so every user shares this one Random.
     */
    Random random = new Random();

    void onPlayerDied(long score, int gems, int coins);

    void onPauseClicked();

    void onNextLevel(long score, int gems, int coins);

    /**
     * Called on every frame of the end-of-level screen.
     */
    void onLevelCompleted();
}
