package com.jalletro.bubble_blast.Activities;

import android.view.View;

/**
 * Closes the rate dialog for now; it is offered again on the next back press.
 */
class DismissRatingListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final android.app.AlertDialog dialog;

    DismissRatingListener(MainActivity mainActivity, android.app.AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
