/*
 * Completion handler for the instance id request. On failure it logs the task's exception and
 * stops. On success it builds the unique email, stores it and creates the account, passing that
 * email as both of the first two arguments together with the token.
 */
package com.jalletro.bubble_blast.Activities;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

/**
 * With the device token, creates the player's account under the device's unique email.
 */
class InstanceIdListener implements OnCompleteListener<InstanceIdResult> {
    final MainActivity mainActivity;

    InstanceIdListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.e("InstanceIdListener", "no instance id " + task.getException());
            return;
        }
        String email = mainActivity.buildUniqueEmail();
        // The email is stored before the account call, so it stays stored whatever that call's
        // outcome.
        mainActivity.preferences.setUserUnique(email);
        mainActivity.createFirebaseUser(email, email, task.getResult().getToken());
    }
}
