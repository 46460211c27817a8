/*
 * Hosts the game in an Android activity. onCreate starts MainGame with the stored level and the
 * selected weapon. The listener callbacks turn game events into stored progress, a level-complete
 * fragment, a pause dialog or a restart. The flags let callbacks that arrive every frame act once
 * per level, and startNewGame clears them for the next run.
 */
package com.jalletro.bubble_blast.LibGDXClass;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalletro.bubble_blast.Activities.MainActivity;
import com.jalletro.bubble_blast.MainGame;
import com.jalletro.bubble_blast.GameListener;
import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.data.WeaponRepository;
import com.jalletro.bubble_blast.levelcomplete.LevelCompleteFragment;
import com.jalletro.bubble_blast.model.Weapon;

/**
 * Plays the game at the stored level with the selected weapon, and shows the level-complete
 * screen over it. The game calls the listener from its render thread, every frame while a
 * condition holds; each call acts once, on the UI thread.
 */
public class AndroidLauncher extends AndroidApplication implements GameListener {
    MainGame game;
    PlayerStats stats;
    int level;
    /**
     * levelCompleted and levelCompleteShown are set on the render thread before posting, so later
     * frames skip the post. paused is cleared only by the Resume button.
     */
    boolean levelCompleted, levelCompleteShown, paused;
    LevelCompleteFragment levelCompleteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stats = new PlayerStats(this);
        level = stats.getLevel();
        Weapon weapon = selectedWeapon();
        // Weapon values map onto the game's parameters as follows: index is used for both arrow
        // and gun, arrow count becomes bullet type, gun power becomes bullet damage, arrow power
        // becomes fire rate, and fire intensity and arrow speed follow. Fire and endless mode are
        // both off.
        game = new MainGame(weapon.getIndex(), weapon.getIndex(), 1, false, weapon.getArrowCount(), level,
                weapon.getGunPower(), weapon.getArrowPower(), weapon.getFireIntensity(), weapon.getArrowSpeed(), false, this);
        initialize(game, new AndroidApplicationConfiguration());
    }

    private Weapon selectedWeapon() {
        // The stored gun id is turned into text for the repository lookup.
        return new WeaponRepository(this).findWeaponById("" + stats.getSelectedGunId());
    }

    @Override
    public void onLevelCompleted() {
        if (!levelCompleted) {
            levelCompleted = true;
            // The stored level becomes the level read at start plus one. Completing level 4 stores
            // 5, however many frames report it.
            runOnUiThread(() -> stats.setLevel(level + 1));
        }
    }

    @Override
    public void onNextLevel(long score, int gems, int coins) {
        if (!levelCompleteShown) {
            levelCompleteShown = true;
            runOnUiThread(() -> {
                levelCompleteFragment = new LevelCompleteFragment();
                // The fragment takes coins before gems, which is the reverse of this callback's
                // order.
                levelCompleteFragment.setLevelData(level, score, coins, gems);
                getFragmentManager().beginTransaction().add(android.R.id.content, levelCompleteFragment, "level_complete").commit();
            });
        }
    }

    @Override
    public void onPlayerDied(long score, int gems, int coins) {
        // No flag guards this callback, so each call posts a check. The level restarts only if the
        // ship really has no lives left when the UI thread runs it.
        runOnUiThread(() -> {
            if (game.getLives() <= 0) {
                startNewGame();
            }
        });
    }

    @Override
    public void onPauseClicked() {
        if (!paused) {
            paused = true;
            runOnUiThread(() -> {
                // Rendering stops running every frame while the dialog is up. Resume turns it back
                // on.
                Gdx.graphics.setContinuousRendering(false);
                new AlertDialog.Builder(this)
                        .setMessage("Paused")
                        .setCancelable(false)
                        .setPositiveButton("Resume", (dialog, which) -> {
                            paused = false;
                            Gdx.graphics.setContinuousRendering(true);
                        })
                        .setNegativeButton("Menu", (dialog, which) -> {
                            // Menu leaves paused set, because this activity finishes.
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                        })
                        .show();
            });
        }
    }

    /**
     * 1: the next level, or the same again (reload); 3: the store.
     */
    public void showScreen(int screen) {
        // Any other value does nothing.
        if (screen == 1) {
            startNewGame();
        } else if (screen == 3) {
            showStoreFragment();
        }
    }

    public void showStoreFragment() {
        startActivity(new Intent(this, MainActivity.class).putExtra("is_launch_store", true));
    }

    public void showWeaponaryFragment() {
        startActivity(new Intent(this, MainActivity.class).putExtra("is_launch_upgrade", true));
    }

    /**
     * Removes the level-complete screen and plays the stored level afresh with the selected
     * weapon.
     */
    public void startNewGame() {
        // The level-complete screen is removed before the restart, so it does not cover the new
        // level.
        if (levelCompleteFragment != null) {
            getFragmentManager().beginTransaction().remove(levelCompleteFragment).commit();
            levelCompleteFragment = null;
        }
        // The level is read again, so a level stored by onLevelCompleted is played. After a death
        // the same level repeats, because nothing advanced it.
        level = stats.getLevel();
        levelCompleted = false;
        levelCompleteShown = false;
        Weapon weapon = selectedWeapon();
        // MainGame posts this restart to the render thread.
        game.restartLevel(weapon.getIndex(), weapon.getIndex(), false, weapon.getArrowCount(), level,
                weapon.getGunPower(), weapon.getArrowPower(), weapon.getFireIntensity(), weapon.getArrowSpeed());
    }

    /**
     * Stand-in for the video ad service, which is not rebuilt here: no ad is ever ready.
     */
    public boolean isVideoAdReady() {
        return false;
    }
}
