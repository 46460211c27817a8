/*
 * Stores SoundMode.ON as the sound setting through the screen's preferences, then swaps the box
 * backgrounds so only the on box looks selected.
 */
package com.jalletro.bubble_blast.Activities;

import android.util.Log;
import android.view.View;

import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.SoundMode;

/**
 * A click turns sound on and highlights the on box.
 */
class TurnSoundOnListener implements View.OnClickListener {
    /**
     * The screen that supplies the preferences object and both sound boxes changed on each click.
     */
    final SettingScreen settingScreen;

    TurnSoundOnListener(SettingScreen settingScreen) {
        this.settingScreen = settingScreen;
    }

    @Override
    public void onClick(View v) {
        settingScreen.preferences.setSoundMode(SoundMode.ON);
        Log.e("kjhsdfksfds","this is on");
        settingScreen.soundOnBox.setBackgroundResource(R.drawable.green_selected_box);
        settingScreen.soundOffBox.setBackgroundResource(R.drawable.empty_rectangle);
    }
}
