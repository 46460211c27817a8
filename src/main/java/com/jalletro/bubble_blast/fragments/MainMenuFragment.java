/*
 * Builds the main menu, shows the stored coins, rubies and high score, and sends its four buttons
 * through one click handler to MainActivity's fragments or the settings screen. refreshStats
 * caches the stats in fields and refreshViews writes those fields to the text views. The two must
 * therefore run in that order, and only after onCreateView has found the views.
 */
package com.jalletro.bubble_blast.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalletro.bubble_blast.Activities.MainActivity;
import com.jalletro.bubble_blast.Activities.SettingScreen;
import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;

/**
 * The main menu: the player's coins, rubies and high score, and the way to play, the settings,
 * the store and the upgrades.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Found in onCreateView; refreshViews needs them to be set.
     */
    private TextView coinsView, rubiesView, highScoreView;
    /**
     * Cached copies from refreshStats; the views show these, not live values.
     */
    private int coins, rubies;
    private long highScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        coinsView = view.findViewById(R.id.coins);
        rubiesView = view.findViewById(R.id.rubies);
        highScoreView = view.findViewById(R.id.high_score);
        view.findViewById(R.id.play).setOnClickListener(this);
        view.findViewById(R.id.settings).setOnClickListener(this);
        view.findViewById(R.id.store).setOnClickListener(this);
        view.findViewById(R.id.upgrades).setOnClickListener(this);
        refreshStats();
        refreshViews();
        return view;
    }

    public void refreshStats() {
        PlayerStats stats = new PlayerStats(getActivity());
        coins = stats.getCoins();
        rubies = stats.getRubies();
        highScore = stats.getHighScore();
    }

    public void refreshViews() {
        coinsView.setText("Coins " + coins);
        rubiesView.setText("Rubies " + rubies);
        highScoreView.setText("High score " + highScore);
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) getActivity();
        // Play sets the loading flag before adding LoadingFragment, which clears it when its view
        // is created.
        if (v.getId() == R.id.play) {
            activity.setLoading(true);
            activity.showFragment(new LoadingFragment(false), "loading", "loading");
        } else if (v.getId() == R.id.settings) {
            startActivity(new Intent(activity, SettingScreen.class));
        } else if (v.getId() == R.id.store) {
            activity.showFragment(new StoreFragment(), "store", "store");
        } else {
            activity.showFragment(new AmmunitionFragment(), "ammunation", "ammunation");
        }
    }
}
