// Stand-in for the outside library "le tools" (com.le.tools.utils): a tagged logger over android.util.Log.
package com.le.tools.utils;

import android.util.Log;

public class LeLogUtil {
    private static boolean debug = true;
    private final String tag;

    private LeLogUtil(String tag) {
        this.tag = tag;
    }

    public static LeLogUtil getInstance(String tag) {
        return new LeLogUtil(tag);
    }

    /** false keeps i() quiet. */
    public static void setBuildConfigDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void i(String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}
