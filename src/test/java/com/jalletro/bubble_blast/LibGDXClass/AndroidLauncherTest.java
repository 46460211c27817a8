/*
 * Runs AndroidLauncher, the libGDX game activity, under Robolectric with a graphics shadow and the
 * libGDX Android backend instrumented. finishLevel stores a level, starts a launcher, reports the
 * level's end three times from a separate thread and returns the level-complete screen. Tests then
 * drive its buttons and check what PlayerStats and WeaponRepository hold. They cover crediting
 * once, restarting, links to the menu, won-weapon dialogs, upgrades paid in coins or rubies, coin
 * doubling and the pause dialog.
 */
package com.jalletro.bubble_blast.LibGDXClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.jalletro.bubble_blast.Activities.MainActivity;
import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.ShadowAndroidGraphics;
import com.jalletro.bubble_blast.ShowApp;
import com.jalletro.bubble_blast.data.WeaponRepository;
import com.jalletro.bubble_blast.levelcomplete.LevelCompleteFragment;
import com.jalletro.bubble_blast.model.Weapon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
    /**
     * Built on the application, so it sees what the launcher stores.
     */
    private final PlayerStats stats = new PlayerStats(RuntimeEnvironment.getApplication());
    /**
     * Set by finishLevel or by a test; screen and started read it.
     */
    private AndroidLauncher launcher;

    /**
     * Plays the stored level to its end as the game reports it: every frame, from the render
     * thread.
     */
    private View finishLevel(int level, long score, int gems, int coins) throws InterruptedException {
        // Stored before setup so the launcher starts at this level.
        stats.setLevel(level);
        launcher = Robolectric.setupActivity(AndroidLauncher.class);
        // Three frames of both calls, off the main thread as the game sends them. The launcher
        // must still show one screen and credit the rewards once.
        Thread renderThread = new Thread(() -> {
            for (int frame = 0; frame < 3; frame++) {
                launcher.onLevelCompleted();
                launcher.onNextLevel(score, gems, coins);
            }
        });
        renderThread.start();
        // join waits for all frames; idling the main looper then runs what the launcher posted to
        // it.
        renderThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return screen().getView();
    }

    private Fragment screen() {
        // null once the screen has been removed.
        return launcher.getFragmentManager().findFragmentByTag("level_complete");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * First shown dialog that is still open and holds the view, or null. Several dialogs may be
     * open at once.
     */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private Intent started() {
        // Each call takes the next started intent, so calls match launches in order.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Play shows LoadingFragment, whose view creation launches the game once the looper runs.
     */
    @Test
    public void playOnTheMainMenuStartsTheGame() {
        ShowApp.registerMenuMusic();
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AndroidLauncher.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Level 1 is reported three times with score 1500, 2 gems and 30 coins. There is one screen,
     * the score is shown and stored as 1700 with three stars, coins go from 0 to 50, rubies from 7
     * to 9, and the stored level becomes 2. The repeated reports add nothing.
     */
    @Test
    public void levelEndShowsTheScreenOnceAndCreditsOnce() throws InterruptedException {
        stats.setRubies(7);
        View view = finishLevel(1, 1500, 2, 30);
        assertEquals(1, launcher.getFragmentManager().getFragments().stream().filter(f -> f instanceof LevelCompleteFragment).count());
        assertEquals("Level 1", text(view, R.id.level_heading));
        assertEquals("1700", text(view, R.id.user_score));
        assertEquals(R.drawable.star_3, shadowOf(((android.widget.ImageView) view.findViewById(R.id.stars_obtain)).getDrawable()).getCreatedFromResId());
        assertEquals(50, stats.getCoins());
        assertEquals(9, stats.getRubies());
        assertEquals(1700, stats.getHighScore());
        assertEquals(2, stats.getLevel());
    }

    @Test
    public void nextReloadAndCloseRestartTheGameAtTheStoredLevel() throws InterruptedException {
        // After level 4 ends, each button removes the screen, leaves the launcher at level 5 and
        // queues exactly one libGDX runnable. finishLevel resets the level to 4 each round.
        for (int button : new int[]{R.id.next_level_btn, R.id.reload_btn, R.id.close_dialog}) {
            finishLevel(4, 100, 0, 0);
            launcher.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(screen());
            assertEquals(5, launcher.level);
            assertEquals(1, launcher.getRunnables().size);
        }
    }

    /**
     * Weaponry and add coin start MainActivity with the extras that MainActivityTest shows open
     * the upgrades and store fragments.
     */
    @Test
    public void weaponryAndAddCoinOpenTheMenuOnTheirScreens() throws InterruptedException {
        View view = finishLevel(1, 100, 0, 0);
        view.findViewById(R.id.open_weaponary).performClick();
        assertTrue(started().getBooleanExtra("is_launch_upgrade", false));
        view.findViewById(R.id.add_more_coin).performClick();
        Intent store = started();
        assertTrue(store.getBooleanExtra("is_launch_store", false));
        assertEquals(MainActivity.class.getName(), store.getComponent().getClassName());
    }

    /**
     * Level 3 wins weapon 3, priced 50 rubies. With no rubies, its dialog says Purchase, and the
     * next button keeps gun 1 selected and opens a dialog whose store button starts the store.
     */
    @Test
    public void tooFewRubiesForTheWonWeaponLeadToTheShop() throws InterruptedException {
        finishLevel(3, 100, 0, 0);
        Dialog gunWon = dialogWith(R.id.gun_select_purchase_text);
        assertEquals("Purchase", text(gunWon.getWindow().getDecorView(), R.id.gun_select_purchase_text));
        assertEquals("50", text(gunWon.getWindow().getDecorView(), R.id.purchase_amount));
        gunWon.findViewById(R.id.next_level_btn).performClick();
        assertEquals(1, stats.getSelectedGunId());
        dialogWith(R.id.open_store).findViewById(R.id.open_store).performClick();
        assertTrue(started().getBooleanExtra("is_launch_store", false));
    }

    /**
     * With 60 rubies the same purchase leaves 10 and selects gun 3 with its seed gun power 20. It
     * also marks the gun owned, so findWeaponForLevel(3) gives null because its state is no longer
     * 0.
     */
    @Test
    public void enoughRubiesBuyAndSelectTheWonWeapon() throws InterruptedException {
        stats.setRubies(60);
        finishLevel(3, 100, 0, 0);
        dialogWith(R.id.gun_select_purchase_text).findViewById(R.id.next_level_btn).performClick();
        assertEquals(10, stats.getRubies());
        assertEquals(3, stats.getSelectedGunId());
        assertEquals(20, stats.getGunPower());
        assertEquals(1, new WeaponRepository(launcher).findWeaponById("3").getOwnership());
        assertNull(new WeaponRepository(launcher).findWeaponForLevel(3));
    }

    /**
     * Weapon 2, won at level 2, is free, so its dialog says Select. Skipping leads to the rating
     * dialog, where two stars store -200.
     */
    @Test
    public void rateDialogFollowsTheGunDialog() throws InterruptedException {
        finishLevel(2, 100, 0, 0);
        Dialog gunWon = dialogWith(R.id.gun_select_purchase_text);
        assertEquals("Select", text(gunWon.getWindow().getDecorView(), R.id.gun_select_purchase_text));
        gunWon.findViewById(R.id.skip_to_result).performClick();
        Dialog rate = dialogWith(R.id.submit_rating);
        rate.findViewById(R.id.second_star).performClick();
        rate.findViewById(R.id.submit_rating).performClick();
        assertEquals(-200, stats.getRatingCounter());
    }

    /**
     * Level 6 has no seed weapon, so no gun dialog opens. The level end adds 20 coins, giving 1020
     * before the four upgrades.
     */
    @Test
    public void upgradeButtonsChangeTheStoredValuesAndTheWeaponRow() throws InterruptedException {
        stats.setCoins(1000);
        stats.setRubies(1);
        View view = finishLevel(6, 100, 0, 0);
        view.findViewById(R.id.gun_fire_intensity).performClick();
        view.findViewById(R.id.arrow_speed).performClick();
        view.findViewById(R.id.gun_upgrade_btn).performClick();
        view.findViewById(R.id.arrow_upgrade_btn).performClick();
        // Fire intensity falls from 400 to 396, arrow speed rises from 100 to 105, and both powers
        // rise from 10 to 11.
        assertEquals(396f, stats.getGunIntensity(), 0);
        assertEquals(105f, stats.getArrowSpeed(), 0);
        assertEquals(11, stats.getGunPower());
        assertEquals(11, stats.getArrowPower());
        assertEquals(1020 - 300 - 40 - 2, stats.getCoins());
        // a gun power of 10 is not above its cost of 10, so that upgrade takes a ruby
        assertEquals(0, stats.getRubies());
        // The upgrades are also saved to the selected weapon's row, weapon 1.
        Weapon weapon = new WeaponRepository(launcher).findWeaponById("1");
        assertEquals(396, weapon.getFireIntensity());
        assertEquals(105, weapon.getArrowSpeed());
        assertEquals(11, weapon.getGunPower());
        assertEquals(11, weapon.getArrowPower());
    }

    /**
     * Coins are set to 0 after the screen appears. With no rubies all four upgrades are refused;
     * with 5 rubies each takes one, leaving 1, which the screen shows.
     */
    @Test
    public void upgradesWithTooFewCoinsCostARubyEachAndNeedOne() throws InterruptedException {
        View view = finishLevel(6, 100, 0, 0);
        stats.setCoins(0);
        int[] upgrades = {R.id.gun_fire_intensity, R.id.arrow_speed, R.id.gun_upgrade_btn, R.id.arrow_upgrade_btn};
        for (int button : upgrades) {
            view.findViewById(button).performClick();
        }
        assertEquals(400f, stats.getGunIntensity(), 0);
        assertEquals(100f, stats.getArrowSpeed(), 0);
        assertEquals(10, stats.getGunPower());
        assertEquals(10, stats.getArrowPower());
        assertEquals(0, stats.getRubies());

        stats.setRubies(5);
        for (int button : upgrades) {
            view.findViewById(button).performClick();
        }
        assertEquals(396f, stats.getGunIntensity(), 0);
        assertEquals(105f, stats.getArrowSpeed(), 0);
        assertEquals(11, stats.getGunPower());
        assertEquals(11, stats.getArrowPower());
        assertEquals(1, stats.getRubies());
        assertEquals("1", text(view, R.id.ruby_obtain));
    }

    /**
     * Starts with 7 rubies and 100 coins. The level end pays 2 gems and 30 coins, giving 9 rubies
     * and 150 coins. The diamond reward makes rubies 11. coin_double then shows 250, five times
     * the 50 won, adds 200 to reach 350 and hides itself.
     */
    @Test
    public void coinDoublePaysTwiceOrFiveTimesAfterTheDiamondReward() throws InterruptedException {
        stats.setRubies(7);
        stats.setCoins(100);
        View view = finishLevel(1, 100, 2, 30);
        view.findViewById(R.id.diamond_layout).performClick();
        assertEquals(11, stats.getRubies());
        view.findViewById(R.id.coin_double).performClick();
        assertEquals(350, stats.getCoins());
        assertEquals("250", text(view, R.id.coin_no));
        assertEquals(View.GONE, view.findViewById(R.id.coin_double).getVisibility());

        // Without the diamond reward, the level end adds 50 and doubling adds another 50.
        view = finishLevel(1, 100, 0, 30);
        view.findViewById(R.id.coin_double).performClick();
        assertEquals(350 + 50 + 50, stats.getCoins());
    }

    /**
     * Two pause clicks show one dialog and stop continuous rendering, and its positive button
     * restores rendering. On a second pause, the negative button starts MainActivity and finishes
     * the launcher.
     */
    @Test
    public void pauseStopsRenderingUntilResumedOrLeftForTheMenu() {
        launcher = Robolectric.setupActivity(AndroidLauncher.class);
        launcher.onPauseClicked();
        launcher.onPauseClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(Gdx.graphics.isContinuousRendering());
        AlertDialog pause = (AlertDialog) ShadowDialog.getLatestDialog();
        pause.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Gdx.graphics.isContinuousRendering());

        launcher.onPauseClicked();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
