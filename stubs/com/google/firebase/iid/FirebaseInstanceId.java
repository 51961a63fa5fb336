// Stand-in for Firebase's instance id: the id and the token are made on the device when first
// asked for and kept for the app's life.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString();
    private final String token = id + ":" + UUID.randomUUID();

    /** The instance. */
    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The instance id. */
    public String getId() {
        return id;
    }

    /** The token. */
    public String getToken() {
        // Never null here; Firebase's getToken() gives null until a token has been fetched.
        return token;
    }
}
