package com.jalletro.bubble_blast;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

/**
 * The libGDX application that the game activity hands to libGDX. It creates the GameScreen with
 * the chosen weapon and level, and passes level restarts on to it on the render thread.
 */
public class MainGame extends Game {

    private final int arrowIndex;
    private final int gunIndex;
    private final int fireIndex;
    private final boolean fire;
    private final int bulletType;
    private final int level;
    private final int bulletDamage;
    private final int fireRate;
    private final float intensity;
    private final float speed;
    private final boolean endlessMode;
    private final GameListener listener;
    private GameScreen gameScreen;

    public MainGame(int arrowIndex, int gunIndex, int fireIndex, boolean fire, int bulletType, int level, int bulletDamage, int fireRate, float intensity, float speed, boolean endlessMode, GameListener listener) {
        this.arrowIndex = arrowIndex;
        this.gunIndex = gunIndex;
        this.fireIndex = fireIndex;
        this.fire = fire;
        this.bulletType = bulletType;
        this.level = level;
        this.bulletDamage = bulletDamage;
        this.fireRate = fireRate;
        this.intensity = intensity;
        this.speed = speed;
        this.endlessMode = endlessMode;
        this.listener = listener;
    }

    @Override
    public void create() {
        // The screen is built when libGDX calls create, not in the constructor; until then
        // gameScreen is null and getLives fails.
        gameScreen = new GameScreen(arrowIndex, gunIndex, fireIndex, fire, bulletType, level, bulletDamage, fireRate, intensity, speed, endlessMode, listener);
        setScreen(gameScreen);
    }

    /**
     * Starts the given level afresh with the given weapon, on the render thread.
     */
    public void restartLevel(int arrowIndex, int gunIndex, boolean fire, int bulletType, int level, int bulletDamage, int fireRate, float intensity, float speed) {
        // Posted, not called: the activity calls this from the UI thread, and the screen must
        // change on the render thread.
        Gdx.app.postRunnable(() -> gameScreen.restartLevel(arrowIndex, gunIndex, fire, bulletType, level, bulletDamage, fireRate, intensity, speed));
    }

    /**
     * The lives the ship has left.
     */
    public int getLives() {
        return gameScreen.player.lives;
    }
}
