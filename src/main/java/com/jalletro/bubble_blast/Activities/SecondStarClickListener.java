/*
 * Click handler for the second star of the rate dialog; it asks MainActivity to fill two stars
 * through showStarRating(2).
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

/**
 * Shows 2 filled stars in the rate dialog.
 */
class SecondStarClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    SecondStarClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.showStarRating(2);
    }
}
