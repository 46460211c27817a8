/*
 * Shows the player's coins and rubies and opens StoreShopScreen for a result. When a result
 * arrives, the balance is read again from PlayerStats, so purchases made in the shop appear.
 */
package com.jalletro.bubble_blast.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalletro.bubble_blast.Activities.StoreShopScreen;
import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;

/**
 * The player's balance and the way to the shop; the balance is shown again when the shop
 * returns a purchase.
 */
public class StoreFragment extends Fragment implements View.OnClickListener {
    private TextView balanceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        balanceView = view.findViewById(R.id.store_balance);
        view.findViewById(R.id.open_shop).setOnClickListener(this);
        showBalance();
        return view;
    }

    private void showBalance() {
        PlayerStats stats = new PlayerStats(getActivity());
        balanceView.setText("Coins " + stats.getCoins() + "  Rubies " + stats.getRubies());
    }

    @Override
    public void onClick(View v) {
        // Started from the activity with request code 1002, so the result reaches the activity
        // first. The refresh below depends on the result being passed on to this fragment.
        getActivity().startActivityForResult(new Intent(getActivity(), StoreShopScreen.class), 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes are ignored: any result, even from a cancelled shop, just re-reads the balance.
        showBalance();
    }
}
