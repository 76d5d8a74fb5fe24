/*
 * Adds a view to the window manager as a small overlay window pinned to the top centre of the
 * screen and removes it again. Each getInstance call builds a new helper around the application
 * context's WindowManager. The parent check on both add and remove means repeated calls do
 * nothing.
 */
package com.le.legamesdk.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows the floating bulletin as an overlay window at the top centre of the screen.
 */
public class LeFloatViewUtil {
    private WindowManager windowManager;

    private LeFloatViewUtil(Context context) {
        // The application context is used, so the overlay does not depend on the Activity that
        // asked for it.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static LeFloatViewUtil getInstance(Context context) {
        return new LeFloatViewUtil(context);
    }

    public void addBulletinView(View view) {
        // A view that already has a parent is already showing; adding it again would throw, so the
        // call returns instead.
        if (view.getParent() != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the app underneath; NOT_TOUCH_MODAL passes touches
        // outside the bulletin on to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(view, params);
    }

    public void removeView(View view) {
        // Only attached views are removed, so calling this twice or before addBulletinView does
        // nothing.
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}
