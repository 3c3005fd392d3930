/*
 * Stand-in for Firebase Cloud Messaging, which is not served here (no network): the push token of
 * this install.
 */
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
