/*
 * Resolves resource ids by type and name at runtime instead of through a compiled R class. The
 * lookup searches the package of whichever context is passed in. Each public method fixes the
 * resource type and calls the same private lookup.
 */
package com.le.legamesdk.utils;

import android.content.Context;

/**
 * Looks resources up by name (layout, id, string, style, drawable, color) in the host app's package.
 */
public class ResourceUtil {

    public static int getLayoutResource(Context context, String name) {
        return getResource(context, name, "layout");
    }

    public static int getIdResource(Context context, String name) {
        return getResource(context, name, "id");
    }

    public static int getStringResource(Context context, String name) {
        return getResource(context, name, "string");
    }

    public static int getStyleResource(Context context, String name) {
        return getResource(context, name, "style");
    }

    public static int getDrawableResource(Context context, String name) {
        return getResource(context, name, "drawable");
    }

    public static int getColorResource(Context context, String name) {
        return getResource(context, name, "color");
    }

    private static int getResource(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
