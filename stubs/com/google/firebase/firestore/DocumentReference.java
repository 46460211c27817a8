/*
 * Stand-in for Cloud Firestore's DocumentReference: reads and writes one in-memory document.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = firestore.documents.get(path);
        return Task.forResult(new DocumentSnapshot(data == null ? null : new HashMap<>(data)));
    }

    /**
     * Writes the fields, keeping the document's other fields when merging; a server timestamp
     * becomes the time of the write.
     */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        Map<String, Object> document = options.merge && firestore.documents.containsKey(path)
                ? firestore.documents.get(path) : new HashMap<>();
        for (Map.Entry<String, Object> field : data.entrySet()) {
            // Any FieldValue becomes the current Date here, unlike Firestore, which stores a
            // Timestamp.
            document.put(field.getKey(), field.getValue() instanceof FieldValue ? new Date() : field.getValue());
        }
        firestore.documents.put(path, document);
        return Task.forResult(null);
    }
}
