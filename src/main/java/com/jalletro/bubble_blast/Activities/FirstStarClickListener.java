/*
 * Click handler for the first star of the rate dialog; it asks MainActivity to fill one star
 * through showStarRating(1).
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

/**
 * Shows 1 filled star in the rate dialog.
 */
class FirstStarClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FirstStarClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.showStarRating(1);
    }
}
