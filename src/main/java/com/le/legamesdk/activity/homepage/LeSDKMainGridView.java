package com.le.legamesdk.activity.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the home entries. It sits inside a scrolling page, so it measures its full height
 * instead of scrolling by itself.
 */
public class LeSDKMainGridView extends GridView {

    public LeSDKMainGridView(Context context) {
        super(context);
    }

    public LeSDKMainGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeSDKMainGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
