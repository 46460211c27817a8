package com.jalletro.bubble_blast.Activities;

/**
 * Once signed in, sets the user up, as after making the account.
 */
class SignInListener extends CreateUserListener {

    SignInListener(MainActivity mainActivity, String opId) {
        // Inherits onComplete: on success, setupNewUser runs with the same opId.
        super(mainActivity, opId);
    }
}
