/*
 * Stand-in for the app's analytics tracker (com.tracking.events), a service that is not rebuilt
 * here: an event is written to the log.
 */
package com.tracking.events;

import android.util.Log;

public final class AnalyticsTrackers {
    public static void sendEvent(String event) {
        Log.i("AnalyticsTrackers", event);
    }
}
