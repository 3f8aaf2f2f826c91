// Stand-in for Firebase Auth (not served by the registry): firebase-ui-auth refers to it; the app only declares a field.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }
}
