/*
 * Click handler for the fourth star of the rate dialog; it asks MainActivity to fill four stars
 * through showStarRating(4).
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

/**
 * Shows 4 filled stars in the rate dialog.
 */
class FourthStarClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FourthStarClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.showStarRating(4);
    }
}
