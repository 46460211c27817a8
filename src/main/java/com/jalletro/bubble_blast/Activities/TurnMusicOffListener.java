package com.jalletro.bubble_blast.Activities;

import android.util.Log;
import android.view.View;

import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.SoundMode;

/**
 * Click handler for the music off box; a click stores SoundMode.OFF for
 * music and marks the off box as selected.
 */
class TurnMusicOffListener implements View.OnClickListener {
    final SettingScreen settingScreen;

    TurnMusicOffListener(SettingScreen settingScreen) {
        this.settingScreen = settingScreen;
    }

    @Override
    public void onClick(View v) {
        // Persist the mode before updating the boxes so the stored setting and the highlight
        // agree.
        settingScreen.preferences.setMusicMode(SoundMode.OFF);
        Log.e("kjdhfsdfsf","this is on music ");
        // Gives the same result as SettingScreen's highlight with on false, keeping just one music
        // box selected.
        settingScreen.musicOffBox.setBackgroundResource(R.drawable.green_selected_box);
        settingScreen.musicOnBox.setBackgroundResource(R.drawable.empty_rectangle);
    }
}
