/*
 * Stand-in for the event part of the CleverTap SDK (com.clevertap.android.sdk), which no registry
 * serves. The app pushes events through CleverTapAPI.event.push(name) and push(name, properties);
 * analytics is not rebuilt: nothing is sent anywhere, an event is only written to the log.
 */
package com.clevertap.android.sdk;

import android.util.Log;

import java.util.Map;

public class EventHandler {

    EventHandler() {
    }

    public void push(String eventName) {
        push(eventName, null);
    }

    public void push(String eventName, Map<String, Object> properties) {
        if (CleverTapAPI.getDebugLevel() > 0) {
            Log.d("CleverTap", "event " + eventName + " " + properties);
        }
    }
}
