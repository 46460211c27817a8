/*
 * Stand-in for Cloud Firestore's FieldValue: a server timestamp, filled in when it is written.
 */
package com.google.firebase.firestore;

public class FieldValue {
    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }
}
