/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase instance id), which no registry
 * serves. The app reads only getToken().
 */
package com.google.firebase.iid;

/**
 * Result of FirebaseInstanceId.getInstanceId(): the token that addresses this installation.
 */
public class InstanceIdResult {

    private final String mToken;

    InstanceIdResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
