/*
 * Click handler for the fifth star of the rate dialog; it asks MainActivity to fill all five stars
 * through showStarRating(5).
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

/**
 * Shows 5 filled stars in the rate dialog.
 */
class FifthStarClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FifthStarClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.showStarRating(5);
    }
}
