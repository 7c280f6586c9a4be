/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. It has only
 * the members the app calls, and reads a node in the REST form <database url>/<path>.json from the
 * catalogue server replacement (stubs/java/catalogue).
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }
}
