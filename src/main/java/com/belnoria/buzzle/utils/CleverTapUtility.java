/*
 * Wraps one static CleverTap SDK instance used for analytics events and user profile updates.
 * initializeCleverTap stores the default instance in the shared field, and every other method
 * returns without effect while that field is null, so initialization must come first.
 * getCleverTapID runs it itself. The event helpers push a fixed event name with the caller's
 * property map, and the profile helpers push or replace user profile values.
 */
package com.belnoria.buzzle.utils;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.ArrayList;
import java.util.Map;

public class CleverTapUtility {

    /**
     * Shared by all methods. It stays null until an initialization succeeds and keeps its previous
     * value if getDefaultInstance throws.
     */
    public static CleverTapAPI mCleverTap;

    public static void initializeCleverTap(Context context) {
        try {
            // Exceptions are printed and swallowed, so callers see a failure only as the field
            // staying null; the debug level is set only after the instance is obtained.
            mCleverTap = CleverTapAPI.getDefaultInstance(context);
            CleverTapAPI.setDebugLevel(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getCleverTapID(Context context) {
        // Re-runs initialization on every call, replacing the shared instance, and returns null
        // when none was obtained.
        initializeCleverTap(context);
        if (mCleverTap == null) return null;
        return mCleverTap.getCleverTapID();
    }

    public static void addEvent(String eventName, Map<String, Object> prodViewedAction) {
        if (mCleverTap == null) return;
        // An empty map pushes the event name alone; any other map, null included, goes to the
        // two-argument push.
        if (prodViewedAction != null && prodViewedAction.isEmpty()) {
            mCleverTap.event.push(eventName);
        } else {
            mCleverTap.event.push(eventName, prodViewedAction);
        }
    }

    public static void OnUserLogin(Map<String, Object> profileUpdate) {
        if (mCleverTap == null) return;
        // A null or empty map is ignored, so a login is only reported when at least one profile
        // property is given.
        if (profileUpdate != null && !profileUpdate.isEmpty()) {
            mCleverTap.onUserLogin(profileUpdate);
        }
    }

    public static void addProfile(Map<String, Object> profileUpdate) {
        if (mCleverTap == null) return;
        if (profileUpdate != null && !profileUpdate.isEmpty()) {
            mCleverTap.profile.push(profileUpdate);
        }
    }

    public static void addMultiValuesForKey(String key, ArrayList<String> value) {
        if (mCleverTap == null) return;
        if (value != null && !value.isEmpty()) {
            // The key's current value is removed before the new list is set; null or empty lists
            // leave the stored value untouched.
            mCleverTap.profile.removeValueForKey(key);
            mCleverTap.profile.setMultiValuesForKey(key, value);
        }
    }

    /**
     * Like the five methods after it, this pushes a fixed event name and silently skips null or
     * empty maps, whereas addEvent still pushes the name for an empty map.
     */
    public static void onUserRegister(Map<String, Object> map) {
        if (mCleverTap == null) return;
        if (map != null && !map.isEmpty()) {
            mCleverTap.event.push("REGISTER", map);
        }
    }

    public static void onAddUser(Map<String, Object> map) {
        if (mCleverTap == null) return;
        if (map != null && !map.isEmpty()) {
            mCleverTap.event.push("ADD USER", map);
        }
    }

    public static void onUpdateUser(Map<String, Object> map) {
        if (mCleverTap == null) return;
        if (map != null && !map.isEmpty()) {
            mCleverTap.event.push("UPDATE USER", map);
        }
    }

    public static void onDeleteUser(Map<String, Object> map) {
        if (mCleverTap == null) return;
        if (map != null && !map.isEmpty()) {
            mCleverTap.event.push("DELETE USER", map);
        }
    }

    public static void onUpdatePhoneNumber(Map<String, Object> map) {
        if (mCleverTap == null) return;
        if (map != null && !map.isEmpty()) {
            mCleverTap.event.push("UPDATE PHONE NUMBER", map);
        }
    }

    public static void onARActivity(Map<String, Object> map) {
        if (mCleverTap == null) return;
        if (map != null && !map.isEmpty()) {
            mCleverTap.event.push("AR ACTIVITY", map);
        }
    }

    public static void onLearnActivity(Map<String, Object> map) {
        if (mCleverTap == null) return;
        if (map != null && !map.isEmpty()) {
            mCleverTap.event.push("AR Learn More", map);
        }
    }
}
