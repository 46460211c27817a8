/*
 * Failure handler for saving the user's document: it logs the exception message at error level and
 * leaves the stored preferences untouched.
 */
package com.jalletro.bubble_blast.Activities;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed save of the user's document.
 */
class SaveUserFailureListener implements OnFailureListener {
    final MainActivity mainActivity;

    SaveUserFailureListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("SaveUserFailureListener", "saving the user failed " + e.getMessage());
    }
}
