// Stand-in for the outside library "le account oauth" (com.le.accountoauth): screen size helpers.
package com.le.accountoauth.utils;

import android.content.Context;

public class UIUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
