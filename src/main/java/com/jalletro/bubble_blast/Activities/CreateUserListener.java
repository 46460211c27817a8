/*
 * Completion handler for making the account, and through SignInListener also for signing in. Only
 * a successful task calls setupNewUser with the stored opId; a failed one does nothing here.
 */
package com.jalletro.bubble_blast.Activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Once the account is made, sets the new user up.
 */
class CreateUserListener implements OnCompleteListener<AuthResult> {
    final MainActivity mainActivity;
    final String opId;

    CreateUserListener(MainActivity mainActivity, String opId) {
        this.mainActivity = mainActivity;
        this.opId = opId;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            mainActivity.setupNewUser(opId);
        }
    }
}
