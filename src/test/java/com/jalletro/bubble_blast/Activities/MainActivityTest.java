/*
 * Drives MainActivity under Robolectric. It covers the first start and the once-a-day reward
 * dialog, the rating and exit dialogs reached by back, and launch extras that open the store or
 * upgrades fragments. It also covers a shop purchase that counts only once billing reports
 * payment, and menu music that follows the stored music mode across pause and resume. Assertions
 * read the app's stored values through a PlayerStats on the application, and each test expects
 * them to start empty, for example at 0 coins.
 */
package com.jalletro.bubble_blast.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.ShowApp;
import com.jalletro.bubble_blast.SoundMode;
import com.jalletro.bubble_blast.billing.Billing;
import com.jalletro.bubble_blast.fragments.AmmunitionFragment;
import com.jalletro.bubble_blast.fragments.StoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built on the application, so it sees what the activity stores.
     */
    private final PlayerStats stats = new PlayerStats(RuntimeEnvironment.getApplication());

    @Before
    public void registerMusic() {
        ShowApp.registerMenuMusic();
    }

    /**
     * Called again after each step that may open another dialog.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Resource id the dialog image's drawable was created from, for comparing with R.drawable ids.
     */
    private static int image(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The first start shows day 1 and writes a Users document keyed by the stored user id, holding
     * that id and the unique value plus .jpg. It also logs a subscription ending in true. A second
     * start on the same day adds no dialog and no log under the sdfjdkslff tag.
     */
    @Test
    public void firstStartSetsUpTheUserAndOffersTheRewardOnceADay() {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        assertTrue(dialog().isShowing());
        assertEquals("Day 1", text(dialog(), R.id.day_number));
        String uid = stats.getUserId();
        // getResult throws on an unfinished task, so the read must already be complete here.
        assertEquals(uid, FirebaseFirestore.getInstance().collection("Users").document(uid).get()
                .getResult().getString("User_id"));
        assertEquals(stats.getUserUnique() + ".jpg", FirebaseFirestore.getInstance().collection("Users")
                .document(uid).get().getResult().getString("User_image"));
        assertTrue(ShadowLog.getLogsForTag("SubscribeCompleteListener").get(0).msg.endsWith("true"));
        first.finish();

        // Counts taken before the second start, so the checks below compare with these rather than
        // with zero.
        int dialogs = ShadowDialog.getShownDialogs().size();
        int setups = ShadowLog.getLogsForTag("sdfjdkslff").size();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(setups, ShadowLog.getLogsForTag("sdfjdkslff").size());
    }

    /**
     * Collecting on day 1 pays 100 coins, closes the dialog, moves the reward day to 2 and updates
     * the menu's coin text.
     */
    @Test
    public void collectCreditsTheDaysRewardAndMovesToTheNextDay() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog reward = dialog();
        reward.findViewById(R.id.collect_reward_btn).performClick();
        assertFalse(reward.isShowing());
        assertEquals(100, stats.getCoins());
        assertEquals(2, stats.getRewardDay());
        assertEquals("Coins 100", ((TextView) activity.findViewById(R.id.coins)).getText().toString());
    }

    /**
     * With day 7 stored, the dialog offers 140 rubies with the gem pack icon, shows day 6 at 600
     * before it and day 8 with a coin pack after it. Collecting adds 140 rubies and no coins.
     */
    @Test
    public void seventhDayPaysGemsAndShowsTheDaysAround() {
        stats.setRewardDay(7);
        Robolectric.setupActivity(MainActivity.class);
        Dialog reward = dialog();
        assertEquals("140+", text(reward, R.id.reward_count));
        assertEquals(R.drawable.gem__pack_4, image(reward, R.id.reward_currency_icon));
        assertEquals("Day 6", text(reward, R.id.prev_day_number));
        assertEquals("600+", text(reward, R.id.prev_reward_count));
        assertEquals("Day 8", text(reward, R.id.next_day_number));
        assertEquals(R.drawable.coin_pack_3, image(reward, R.id.next_day));
        reward.findViewById(R.id.collect_reward_btn).performClick();
        assertEquals(140, stats.getRubies());
        assertEquals(0, stats.getCoins());
    }

    /**
     * Day 1 hides the previous day and shows day 2 as the next.
     */
    @Test
    public void firstDayHasNoPreviousDay() {
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, dialog().findViewById(R.id.prev_day_number).getVisibility());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.gem_collect).getVisibility());
        assertEquals("Day 2", text(dialog(), R.id.next_day_number));
    }

    @Test
    public void aTouchOnTheCloseWordClosesTheRewardUncollected() {
        Robolectric.setupActivity(MainActivity.class);
        // The touch goes to the Close word, the second child of close_dialog's parent, not to
        // close_dialog itself.
        ViewGroup close = (ViewGroup) dialog().findViewById(R.id.close_dialog).getParent();
        TextView word = (TextView) close.getChildAt(1);
        assertEquals("Close", word.getText().toString());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down then up at the word's centre, dispatched through the parent. Idling the main
            // looper then runs the click posted on up.
            close.dispatchTouchEvent(MotionEvent.obtain(now, now, action, word.getWidth() / 2f, word.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog().isShowing());
        // Closing without collecting pays nothing.
        assertEquals(0, stats.getCoins());
    }

    /**
     * Back on the menu opens the rating dialog. Two stars fill only the first two, and submitting
     * them stores -200 and closes the dialog.
     */
    @Test
    public void backOnTheMenuAsksForALowRating() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        Dialog rate = dialog();
        rate.findViewById(R.id.second_star).performClick();
        assertEquals(R.drawable.filled_star, image(rate, R.id.second_star));
        assertEquals(R.drawable.empty_star, image(rate, R.id.third_star));
        rate.findViewById(R.id.submit_rating).performClick();
        assertEquals(-200, stats.getRatingCounter());
        assertFalse(rate.isShowing());
    }

    /**
     * Four stars open the app's Play Store page instead. A second back shows the exit dialog,
     * whose exit button finishes the activity.
     */
    @Test
    public void highRatingOpensTheStorePageThenBackOffersExit() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        dialog().findViewById(R.id.fourth_star).performClick();
        dialog().findViewById(R.id.submit_rating).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalletro.bubble_blast", store.getDataString());

        activity.onBackPressed();
        dialog().findViewById(R.id.exit_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each extra makes a new MainActivity open its fragment under the tag store or ammunation.
     */
    @Test
    public void launchExtrasOpenTheStoreAndTheUpgrades() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity store = Robolectric.buildActivity(MainActivity.class, intent.putExtra("is_launch_store", true)).setup().get();
        assertTrue(store.getFragmentManager().findFragmentByTag("store") instanceof StoreFragment);
        intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity upgrades = Robolectric.buildActivity(MainActivity.class, intent.putExtra("is_launch_upgrade", true)).setup().get();
        assertTrue(upgrades.getFragmentManager().findFragmentByTag("ammunation") instanceof AmmunitionFragment);
    }

    /**
     * A tap before billing reports payment credits nothing and keeps the shop open. Once
     * answerPaid(true) is set, coin_pack_3 credits 1000 coins, sets result 1003 and finishes the
     * shop.
     */
    @Test
    public void onlyAPaidPackIsCreditedAndShownInTheStore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent.putExtra("is_launch_store", true)).setup().get();
        activity.findViewById(R.id.open_shop).performClick();
        Intent shopIntent = shadowOf(activity).getNextStartedActivity();

        StoreShopScreen shop = Robolectric.buildActivity(StoreShopScreen.class, shopIntent).setup().get();
        shop.findViewById(R.id.coin_pack_3).performClick();
        assertEquals(0, stats.getCoins());
        assertFalse(shop.isFinishing());
        Billing.answerPaid(true);
        // The finally resets answerPaid, so billing reads as unpaid again even if the click
        // throws.
        try {
            shop.findViewById(R.id.coin_pack_3).performClick();
        } finally {
            Billing.answerPaid(false);
        }
        assertEquals(1000, stats.getCoins());
        assertEquals(1003, shadowOf(shop).getResultCode());
        assertTrue(shop.isFinishing());

        // Hands the shop's result to the activity with the intent it started, after which the
        // store fragment shows the new balance.
        shadowOf(activity).receiveResult(shopIntent, 1003, null);
        assertEquals("Coins 1000  Rubies 0", ((TextView) activity.findViewById(R.id.store_balance)).getText().toString());
    }

    @Test
    public void musicStopsWhenSetOffAndStartsAgainWhenSetOn() {
        // One-slot array so the create listener lambda can store each new player's shadow.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        controller.pause();
        stats.setMusicMode(SoundMode.OFF);
        controller.resume();
        // Resuming with music off releases the player (END). With music on again, a new player is
        // created and started.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        ShadowMediaPlayer released = player[0];
        controller.pause();
        stats.setMusicMode(SoundMode.ON);
        controller.resume();
        assertTrue(player[0] != released);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }
}
