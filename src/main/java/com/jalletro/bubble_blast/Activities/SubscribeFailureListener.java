/*
 * Failure handler for the topic subscription: it logs the exception message at error level and
 * takes no other action.
 */
package com.jalletro.bubble_blast.Activities;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed topic subscription.
 */
class SubscribeFailureListener implements OnFailureListener {
    final MainActivity mainActivity;

    SubscribeFailureListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("SubscribeFailureListener", "subscribing failed " + e.getMessage());
    }
}
