/*
 * Stand-in for Firebase Authentication (a sign-in service that cannot be had here): email and
 * password accounts kept in memory for this one device.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, String[]> accounts = new HashMap<>();
    private String uid;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * No email format or password length check here; Firebase rejects a malformed email or a
     * password under six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Task.forException(new Exception("The email address is already in use by another account."));
        }
        accounts.put(email, new String[]{password, UUID.randomUUID().toString()});
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = accounts.get(email);
        if (account == null || !account[0].equals(password)) {
            return Task.forException(new Exception("The email or the password is wrong."));
        }
        uid = account[1];
        return Task.forResult(new AuthResult());
    }

    public String getUid() {
        return uid;
    }
}
