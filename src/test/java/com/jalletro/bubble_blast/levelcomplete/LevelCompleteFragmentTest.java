/*
 * Shows LevelCompleteFragment inside a Robolectric-started AndroidLauncher, backed by PlayerStats.
 * One test walks four miss streaks to check the shown score, the extra coins, the coins credited,
 * the star image and the high score, which may only rise.
 */
package com.jalletro.bubble_blast.levelcomplete;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletro.bubble_blast.LibGDXClass.AndroidLauncher;
import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelCompleteFragmentTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void missStreakSetsBonusScoreCoinsStarsAndOnlyARisingHighScore() {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        PlayerStats stats = new PlayerStats(launcher);
        // The first case's 2300 must replace 2000, and the later, lower scores must leave it.
        stats.setHighScore(2000);
        // Each row holds a streak, the shown score, the extra coins and the star drawable. Over
        // the base of 1500, the bonus is 800, 400, 200 and 0.
        int[][] cases = {{0, 2300, 20, R.drawable.star_3}, {3, 1900, 10, R.drawable.star_2},
                {4, 1700, 5, R.drawable.star_1}, {7, 1500, 1, R.drawable.star_1}};
        for (int[] streakCase : cases) {
            // Read before each case because every case adds to the same stats: the 10 given to
            // setLevelData plus the row's extra coins.
            int coins = stats.getCoins();
            LevelCompleteFragment fragment = new LevelCompleteFragment();
            fragment.streak = streakCase[0];
            fragment.setLevelData(4, 1500, 10, 0);
            // commitNow attaches the fragment at once, so getView returns its view on the next
            // line.
            launcher.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            View view = fragment.getView();
            assertEquals("" + streakCase[1], text(view, R.id.user_score));
            assertEquals(streakCase[2] + "+", text(view, R.id.extra_coins));
            assertEquals(coins + 10 + streakCase[2], stats.getCoins());
            // Robolectric's shadow records which resource id built the drawable.
            assertEquals(streakCase[3], shadowOf(((ImageView) view.findViewById(R.id.stars_obtain)).getDrawable()).getCreatedFromResId());
            assertEquals(2300, stats.getHighScore());
        }
    }
}
