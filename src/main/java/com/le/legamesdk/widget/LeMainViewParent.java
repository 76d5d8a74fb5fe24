package com.le.legamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The panel that holds an SDK screen: refreshView fills the window, refreshRectView keeps a
 * centred panel that fits the shorter side of the screen in either orientation.
 */
public class LeMainViewParent extends RelativeLayout {

    public LeMainViewParent(Context context) {
        super(context);
    }

    public LeMainViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshView() {
        resize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void refreshRectView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        resize(Math.min(dm.widthPixels, dm.heightPixels) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void resize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
