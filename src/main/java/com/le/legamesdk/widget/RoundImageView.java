/*
 * Draws the image only inside the largest circle centred in the view. It clips the canvas before
 * ImageView draws and restores it afterwards.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits its bounds (the user's avatar).
 */
public class RoundImageView extends ImageView {
    /**
     * Reused on every draw instead of allocating a new Path each time.
     */
    private Path path = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        // For a 120×80 view the circle has centre (60, 40) and radius 40, so the sides are cut
        // off.
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore confine the clip to this image's drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
