package com.le.legamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.le.tools.utils.LeLoadImageUtil;

/**
 * An ImageView that shows a default drawable and then the picture at a URL.
 */
public class LeImageView extends ImageView {

    public LeImageView(Context context) {
        super(context);
    }

    public LeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int defaultRes) {
        setImageResource(defaultRes);
        new LeLoadImageUtil(this).execute(url);
    }
}
