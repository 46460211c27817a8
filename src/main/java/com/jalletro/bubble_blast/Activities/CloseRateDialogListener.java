/*
 * Click handler that only dismisses the given rate dialog, so no rating is stored, unlike with
 * SubmitRatingListener.
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

/**
 * Closes the rate dialog without a rating.
 */
class CloseRateDialogListener implements View.OnClickListener {
    final MainActivity mainActivity;
    /**
     * The platform AlertDialog, not the AppCompat one the reward and exit dialogs use.
     */
    final android.app.AlertDialog dialog;

    CloseRateDialogListener(MainActivity mainActivity, android.app.AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
