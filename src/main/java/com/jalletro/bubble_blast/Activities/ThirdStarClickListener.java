/*
 * Click handler for the third star of the rate dialog; it asks MainActivity to fill three stars
 * through showStarRating(3).
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

/**
 * Shows 3 filled stars in the rate dialog.
 */
class ThirdStarClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    ThirdStarClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.showStarRating(3);
    }
}
