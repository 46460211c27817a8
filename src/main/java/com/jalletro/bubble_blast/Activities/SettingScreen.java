/*
 * Settings activity with four boxes for sound and music. onCreate loads the layout and the stored
 * preferences, attaches a listener to each box, then highlights each on/off pair from the stored
 * SoundMode. The Turn listeners read preferences and the box fields directly, so these fields must
 * be set before any click arrives.
 */
package com.jalletro.bubble_blast.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.SoundMode;

/**
 * Sound and music on/off boxes; the selected box of each pair is highlighted.
 */
public class SettingScreen extends AppCompatActivity {
    PlayerStats preferences;
    View soundOnBox, soundOffBox, musicOnBox, musicOffBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        preferences = new PlayerStats(this);
        soundOnBox = findViewById(R.id.sound_on);
        soundOffBox = findViewById(R.id.sound_off);
        musicOnBox = findViewById(R.id.music_on);
        musicOffBox = findViewById(R.id.music_off);

        soundOnBox.setOnClickListener(new TurnSoundOnListener(this));
        soundOffBox.setOnClickListener(new TurnSoundOffListener(this));
        musicOnBox.setOnClickListener(new TurnMusicOnListener(this));
        musicOffBox.setOnClickListener(new TurnMusicOffListener(this));

        // Any mode other than SoundMode.ON highlights the off box.
        highlight(soundOnBox, soundOffBox, preferences.getSoundMode() == SoundMode.ON);
        highlight(musicOnBox, musicOffBox, preferences.getMusicMode() == SoundMode.ON);
    }

    /**
     * Exactly one box of the pair gets the green background and the other gets the empty
     * rectangle.
     */
    private void highlight(View onBox, View offBox, boolean on) {
        onBox.setBackgroundResource(on ? R.drawable.green_selected_box : R.drawable.empty_rectangle);
        offBox.setBackgroundResource(on ? R.drawable.empty_rectangle : R.drawable.green_selected_box);
    }
}
