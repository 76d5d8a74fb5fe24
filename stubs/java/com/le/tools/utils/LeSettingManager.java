// Stand-in for the outside library "le tools" (com.le.tools.utils): the SDK's settings, one preferences file.
package com.le.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LeSettingManager {
    private static final String PREFS = "le_setting";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit(Context context) {
        return get(context).edit();
    }
}
