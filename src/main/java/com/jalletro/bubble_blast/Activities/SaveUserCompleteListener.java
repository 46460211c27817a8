package com.jalletro.bubble_blast.Activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Once the user's document is saved, stores the user id, so later starts skip the setup.
 */
class SaveUserCompleteListener implements OnCompleteListener<Void> {
    final MainActivity mainActivity;

    SaveUserCompleteListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // The user id is stored only on success. A failed save leaves it unset, so the setup runs
        // again on the next start.
        if (task.isSuccessful()) {
            mainActivity.preferences.setUserId(mainActivity.firebaseAuth.getUid());
        }
    }
}
