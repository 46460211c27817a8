package com.jalletro.bubble_blast.Activities;

import android.app.AlertDialog;

/**
 * Closes the rate dialog for now; it is offered again on the next back press.
 */
class DismissRatingListener extends CloseRateDialogListener {

    /**
     * Adds nothing to CloseRateDialogListener: a click only dismisses.
     */
    DismissRatingListener(MainActivity mainActivity, AlertDialog dialog) {
        super(mainActivity, dialog);
    }
}
