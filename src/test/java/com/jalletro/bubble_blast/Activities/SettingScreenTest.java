/*
 * Clicks each sound and music box on SettingScreen and checks that the chosen mode is stored in
 * PlayerStats and that only the clicked box of its pair has the selected background. A second
 * screen then shows the stored music mode already highlighted.
 */
package com.jalletro.bubble_blast.Activities;

import static org.junit.Assert.assertEquals;

import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.SoundMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    /**
     * Drawable resource id the view's background was created from.
     */
    private static int background(android.view.View box) {
        return shadowOf(box.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachListenerStoresItsModeAndHighlightsItsBox() {
        SettingScreen screen = Robolectric.setupActivity(SettingScreen.class);
        // Reads the same stored values the screen writes.
        PlayerStats stats = new PlayerStats(screen);

        // Each click must set both boxes of its pair: green on the clicked one, empty on the
        // other.
        screen.soundOffBox.performClick();
        assertEquals(SoundMode.OFF, stats.getSoundMode());
        assertEquals(R.drawable.green_selected_box, background(screen.soundOffBox));
        assertEquals(R.drawable.empty_rectangle, background(screen.soundOnBox));

        screen.soundOnBox.performClick();
        assertEquals(SoundMode.ON, stats.getSoundMode());
        assertEquals(R.drawable.green_selected_box, background(screen.soundOnBox));
        assertEquals(R.drawable.empty_rectangle, background(screen.soundOffBox));

        screen.musicOffBox.performClick();
        assertEquals(SoundMode.OFF, stats.getMusicMode());
        assertEquals(R.drawable.green_selected_box, background(screen.musicOffBox));
        assertEquals(R.drawable.empty_rectangle, background(screen.musicOnBox));

        // A new screen starts from the stored music-off choice.
        SettingScreen reopened = Robolectric.setupActivity(SettingScreen.class);
        assertEquals(R.drawable.green_selected_box, background(reopened.musicOffBox));
        reopened.musicOnBox.performClick();
        assertEquals(SoundMode.ON, stats.getMusicMode());
        assertEquals(R.drawable.green_selected_box, background(reopened.musicOnBox));
    }
}
