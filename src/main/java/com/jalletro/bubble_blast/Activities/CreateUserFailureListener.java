package com.jalletro.bubble_blast.Activities;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * An account that cannot be made (its email is already used) is signed in to instead.
 */
class CreateUserFailureListener implements OnFailureListener {
    final MainActivity mainActivity;
    final String email;
    final String password;
    final String opId;

    CreateUserFailureListener(MainActivity mainActivity, String email, String password, String opId) {
        this.mainActivity = mainActivity;
        this.email = email;
        this.password = password;
        this.opId = opId;
    }

    /**
     * Any failure, not only an email that is already in use, leads to a sign-in with the same
     * credentials and opId.
     */
    @Override
    public void onFailure(Exception e) {
        mainActivity.signInUser(email, password, opId);
    }
}
