/*
 * Stand-in for Firebase Cloud Messaging (a server that cannot be had here): the topics this
 * device subscribed to.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Accepts any name; Firebase validates.
        topics.add(topic);
        return Task.forResult(null);
    }
}
