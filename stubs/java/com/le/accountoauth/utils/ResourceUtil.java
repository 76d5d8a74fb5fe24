// Stand-in for the outside library "le account oauth" (com.le.accountoauth): resources looked up by name
// (the same lookup as the billing library's ResourceUtil).
package com.le.accountoauth.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getIdResource(Context context, String name) {
        return com.letv.lepaysdk.utils.ResourceUtil.getIdResource(context, name);
    }
}
