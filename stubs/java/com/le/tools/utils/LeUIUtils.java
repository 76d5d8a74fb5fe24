// Stand-in for the outside library "le tools" (com.le.tools.utils): screen size helpers.
package com.le.tools.utils;

import android.content.Context;

public class LeUIUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
