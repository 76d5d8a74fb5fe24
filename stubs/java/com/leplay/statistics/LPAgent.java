// Stand-in for the outside library "leplay statistics" (com.leplay.statistics): records each event id
// (see events()) and logs it when DEBUG; nothing is sent anywhere.
package com.leplay.statistics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LPAgent {
    private static final String TAG = "LPAgent";
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static boolean DEBUG = false;

    public static void launchApp(Context context, String versionCode, String versionName) {
        if (DEBUG) {
            Log.i(TAG, "launchApp " + versionCode + " " + versionName);
        }
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        events.add(eventId);
        if (DEBUG) {
            Log.i(TAG, "onEvent " + eventId + " " + params);
        }
    }

    /** Test hook: the ids of the events recorded so far, oldest first (the live list; tests may clear it). */
    public static List<String> events() {
        return events;
    }
}
