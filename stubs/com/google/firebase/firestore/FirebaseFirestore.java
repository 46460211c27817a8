/*
 * Stand-in for Cloud Firestore (a server that cannot be had here): documents kept in memory for
 * this one device.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    /**
     * No path check, unlike Firestore.
     */
    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
