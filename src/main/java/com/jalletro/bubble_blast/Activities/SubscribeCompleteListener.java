/*
 * Completion handler for the global_game_request topic subscription. It logs whether the task
 * succeeded, at error level whatever the outcome, and does nothing else.
 */
package com.jalletro.bubble_blast.Activities;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs the end of the topic subscription.
 */
class SubscribeCompleteListener implements OnCompleteListener<Void> {
    final MainActivity mainActivity;

    SubscribeCompleteListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Log.e("SubscribeCompleteListener", "subscribed to global_game_request " + task.isSuccessful());
    }
}
