// Stand-in for the outside library "le tools" (com.le.tools.utils): the stack of the SDK's screens, so that
// a screen's close button can close every screen the user came through.
package com.le.tools.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class LeActivityManager {
    private static final List<Activity> activities = new ArrayList<Activity>();

    /** Starts the intent from the activity and keeps the activity on the stack. */
    public static void startActivity(Activity activity, Intent intent) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        activity.startActivity(intent);
    }

    public static void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    /** Finishes every tracked screen and the given one. */
    public static void closeAllActivity(Activity activity) {
        onDestory();
        activity.finish();
    }

    /** Finishes every tracked screen. */
    public static void onDestory() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
