// Stand-in for the outside library "le account oauth" (com.le.accountoauth): screen size helpers
// (the same conversion as the tools library's LeUIUtils).
package com.le.accountoauth.utils;

import android.content.Context;

public class UIUtils {

    public static int dipToPx(Context context, float dip) {
        return com.le.tools.utils.LeUIUtils.dipToPx(context, dip);
    }
}
