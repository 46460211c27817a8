/*
 * Runs two Robolectric tests that start real activities of the app and print every visible,
 * non-empty text in the resulting views. showMenu registers the menu track with the media player
 * shadow, starts MainActivity, then prints any open dialog, the fragment container and the stored
 * user id. showLevelComplete swaps in ShadowAndroidGraphics so AndroidLauncher can start without
 * GL. It then calls the two level-end listener methods from a separate thread, as the game's
 * render thread would. Finally it runs the main looper's queued work and prints the level_complete
 * fragment, any dialog and the stored level.
 */
package com.jalletro.bubble_blast;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalletro.bubble_blast.Activities.MainActivity;
import com.jalletro.bubble_blast.LibGDXClass.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, the app's host here, and prints what the screen shows: the
 * launcher with {@code -Dtest=ShowApp#showMenu}, the game activity as the game reaches the end of
 * the stored level with {@code -Dtest=ShowApp#showLevelComplete} (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {

    /**
     * The device's media: the menu music resource plays as a one-minute track.
     */
    public static void registerMenuMusic() {
        // Gives the menu track's resource URI a 60000 ms duration and no preparation delay in
        // ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.jalletro.bubble_blast/" + R.raw.game_menu_theme),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static void printTexts(String title, View view) {
        System.out.println("== " + title);
        print(view);
    }

    /**
     * Walks the tree depth first. A TextView, and so also a Button, is printed only when visible
     * and not empty, while a ViewGroup's children are visited whatever its own visibility.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            if (view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts("dialog", dialog.getWindow().getDecorView());
        }
    }

    @Test
    public void showMenu() {
        registerMenuMusic();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        printDialog();
        printTexts("screen", activity.findViewById(R.id.fragment_container));
        System.out.println("stored user id: " + new PlayerStats(activity).getUserId());
    }

    @Test
    @Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
    public void showLevelComplete() throws InterruptedException {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        Thread renderThread = new Thread(() -> {
            launcher.onLevelCompleted();
            launcher.onNextLevel(1500, 2, 30);
        });
        renderThread.start();
        renderThread.join();
        // Runs the work the listener calls left queued on the main looper, so the level_complete
        // fragment can be found below.
        shadowOf(launcher.getMainLooper()).idle();
        printTexts("level complete", launcher.getFragmentManager().findFragmentByTag("level_complete").getView());
        printDialog();
        System.out.println("stored level: " + new PlayerStats(launcher).getLevel());
    }
}
