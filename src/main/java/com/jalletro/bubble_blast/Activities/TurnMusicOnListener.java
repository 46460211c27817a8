package com.jalletro.bubble_blast.Activities;

import android.view.View;

import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.SoundMode;

/**
 * Click handler for the music on box; a click stores SoundMode.ON for
 * music and marks the on box as selected.
 */
class TurnMusicOnListener implements View.OnClickListener {
    final SettingScreen settingScreen;

    TurnMusicOnListener(SettingScreen settingScreen) {
        this.settingScreen = settingScreen;
    }

    @Override
    public void onClick(View v) {
        // The mode is stored before the boxes are redrawn, so the stored setting and the highlight
        // agree.
        settingScreen.preferences.setMusicMode(SoundMode.ON);
        // Gives the same result as SettingScreen's highlight with on true, keeping just one music
        // box selected.
        settingScreen.musicOnBox.setBackgroundResource(R.drawable.green_selected_box);
        settingScreen.musicOffBox.setBackgroundResource(R.drawable.empty_rectangle);
    }
}
