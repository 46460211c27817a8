package com.jalletro.bubble_blast.Activities;

import android.view.View;

import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.SoundMode;

/**
 * Click handler for a music setting box; despite the class name, a click stores SoundMode.ON for
 * music and marks the on box as selected.
 */
class MusicOffClickListener implements View.OnClickListener {
    final SettingScreen settingScreen;

    MusicOffClickListener(SettingScreen settingScreen) {
        this.settingScreen = settingScreen;
    }

    @Override
    public void onClick(View v) {
        settingScreen.preferences.setMusicMode(SoundMode.ON);
        settingScreen.musicOnBox.setBackgroundResource(R.drawable.green_selected_box);
        settingScreen.musicOffBox.setBackgroundResource(R.drawable.empty_rectangle);
    }
}
