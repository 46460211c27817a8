/*
 * Stand-in for Cloud Firestore's DocumentSnapshot: a copy of a document's fields, or none.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }
}
