/*
 * Click handler that only dismisses the daily reward dialog, so no coins or gems are credited and
 * the stored reward day does not change.
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

/**
 * Closes the daily reward dialog without collecting.
 */
class CloseRewardDialogListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final androidx.appcompat.app.AlertDialog dialog;

    CloseRewardDialogListener(MainActivity mainActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
