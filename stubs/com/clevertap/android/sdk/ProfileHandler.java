/*
 * Stand-in for the user profile part of the CleverTap SDK (com.clevertap.android.sdk), which no
 * registry serves. The app calls CleverTapAPI.profile.push(map), removeValueForKey(key) and
 * setMultiValuesForKey(key, values); nothing is sent anywhere: the profile is kept in memory.
 */
package com.clevertap.android.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user profile: property values by key.
 */
public class ProfileHandler {

    private final Map<String, Object> mProfile = new HashMap<>();

    ProfileHandler() {
    }

    /**
     * Sets every given property, replacing earlier values of the same keys.
     */
    public synchronized void push(Map<String, Object> profile) {
        mProfile.putAll(profile);
        if (CleverTapAPI.getDebugLevel() > 0) {
            Log.d("CleverTap", "profile " + profile);
        }
    }

    synchronized void clear() {
        mProfile.clear();
    }

    public synchronized void removeValueForKey(String key) {
        mProfile.remove(key);
    }

    /**
     * Sets the key to a copy of the values.
     */
    public synchronized void setMultiValuesForKey(String key, ArrayList<String> values) {
        mProfile.put(key, new ArrayList<>(values));
    }
}
