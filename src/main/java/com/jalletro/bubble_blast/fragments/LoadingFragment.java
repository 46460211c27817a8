/*
 * Launches the libGDX game activity as soon as its view is created, clears MainActivity's loading
 * flag that the main menu's play button set, and shows the loading layout while the game starts.
 */
package com.jalletro.bubble_blast.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalletro.bubble_blast.Activities.MainActivity;
import com.jalletro.bubble_blast.LibGDXClass.AndroidLauncher;
import com.jalletro.bubble_blast.R;

/**
 * Shows that the game is loading while it opens the game, and ends the loading.
 */
public class LoadingFragment extends Fragment {
    final boolean fromStore;

    public LoadingFragment(boolean fromStore) {
        this.fromStore = fromStore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // startActivity only queues the launch, so the loading layout stays on screen until the
        // game appears.
        startActivity(new Intent(getActivity(), AndroidLauncher.class));
        ((MainActivity) getActivity()).setLoading(false);
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }
}
