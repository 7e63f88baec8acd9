/*
 * Stand-in for Firebase Cloud Messaging (push messaging needs Google's servers, not rebuilt
 * here): subscribing to a topic does nothing.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
