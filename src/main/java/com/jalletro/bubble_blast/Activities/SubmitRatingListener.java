package com.jalletro.bubble_blast.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Stores the chosen rating (a high one opens the store page) and closes the rate dialog.
 */
class SubmitRatingListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final Activity context;
    final AlertDialog dialog;

    SubmitRatingListener(MainActivity mainActivity, Activity context, AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The rating counter is updated before the dialog closes, with context being the activity
        // used to open the store page.
        mainActivity.updateRatingCounter(context);
        dialog.dismiss();
    }
}
