/*
 * Stand-in for Firebase Instance ID (push messaging needs Google's servers, not rebuilt here):
 * it answers as a device that could not reach the push service, with no token.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
