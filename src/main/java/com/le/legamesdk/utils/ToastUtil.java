/*
 * Shows short toasts, either at the default place, at the top centre, or in the middle of the
 * screen. The middle variant puts the title and the content on two lines.
 */
package com.le.legamesdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, int resId) {
        // The id must name a string resource; it is resolved before showing.
        showToast(context, context.getResources().getString(resId));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showTopToast(Context context, String text) {
        show(context, text, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public static void showMiddleToast(Context context, String title, String content) {
        // Title and content are joined with a newline, so a null part shows as the text "null".
        show(context, title + "\n" + content, Gravity.CENTER);
    }

    private static void show(Context context, String text, int gravity) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Zero x and y offsets place the toast exactly at the given gravity.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
