/*
 * Stores SoundMode.OFF as the sound setting through the screen's preferences, then swaps the two
 * box backgrounds so only the off box looks selected.
 */
package com.jalletro.bubble_blast.Activities;

import android.util.Log;
import android.view.View;

import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.SoundMode;

/**
 * A click turns sound off and highlights the off box.
 */
class TurnSoundOffListener implements View.OnClickListener {
    /**
     * The screen that supplies the preferences object and both sound boxes changed on each click.
     */
    final SettingScreen settingScreen;

    TurnSoundOffListener(SettingScreen settingScreen) {
        this.settingScreen = settingScreen;
    }

    @Override
    public void onClick(View v) {
        Log.e("kjhsdfksfds","this is on");
        settingScreen.preferences.setSoundMode(SoundMode.OFF);
        settingScreen.soundOffBox.setBackgroundResource(R.drawable.green_selected_box);
        settingScreen.soundOnBox.setBackgroundResource(R.drawable.empty_rectangle);
    }
}
