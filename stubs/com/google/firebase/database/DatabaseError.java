/*
 * Stand-in for the Firebase Realtime Database client: a failed read. The in-memory replacement
 * has no server to refuse a read, so it never reports one.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
