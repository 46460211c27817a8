/*
 * Click handler for the exit dialog's stay button: it only dismisses the dialog and leaves
 * MainActivity running, unlike ExitButtonListener.
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

/**
 * Closes the exit dialog and stays in the game.
 */
class StayButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final androidx.appcompat.app.AlertDialog dialog;

    StayButtonListener(MainActivity mainActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
