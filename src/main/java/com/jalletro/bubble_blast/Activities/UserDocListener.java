/*
 * Completion handler for reading the user's document. On success it hands the snapshot, which may
 * stand for a document that does not exist, and the opId to updateUserDatabase. A failed read does
 * nothing.
 */
package com.jalletro.bubble_blast.Activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * With the user's document read, writes the user's details into it.
 */
class UserDocListener implements OnCompleteListener<DocumentSnapshot> {
    final MainActivity mainActivity;
    final String opId;

    UserDocListener(MainActivity mainActivity, String opId) {
        this.mainActivity = mainActivity;
        this.opId = opId;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            mainActivity.updateUserDatabase(task.getResult(), opId);
        }
    }
}
