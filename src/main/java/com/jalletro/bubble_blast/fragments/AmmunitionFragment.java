/*
 * Shows the selected gun's four powers as PlayerStats holds them, read once when the view is
 * built. Values changed afterwards, by setWeaponSelected or by upgrades, appear only when the view
 * is built again.
 */
package com.jalletro.bubble_blast.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;

/**
 * The selected gun's powers.
 */
public class AmmunitionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ammunition, container, false);
        // A new PlayerStats on the activity reads the stored values each time.
        PlayerStats stats = new PlayerStats(getActivity());
        ((TextView) view.findViewById(R.id.gun_power)).setText("Gun power " + stats.getGunPower());
        ((TextView) view.findViewById(R.id.arrow_power)).setText("Arrow power " + stats.getArrowPower());
        ((TextView) view.findViewById(R.id.fire_intensity)).setText("Fire intensity " + stats.getGunIntensity());
        ((TextView) view.findViewById(R.id.arrow_speed_value)).setText("Arrow speed " + stats.getArrowSpeed());
        return view;
    }
}
