/*
 * Tab bar for a ViewPager: setViewPager builds one TextView tab per page from the adapter's
 * titles. It also stores the pager's current page. The page-change callbacks update
 * mCurrentPosition and mCurrentOffset, and onDraw uses them to slide an indicator bar between
 * tabs. The selected tab's text colour changes only when a page is selected. setViewPager does not
 * register the strip with the pager, so it must also be added as the pager's page-change listener.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签，选中标签和指示线用设置的颜色，指示线跟随页面滑动
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    private Paint mPaint = new Paint();
    private int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPosition's tab to the next; onDraw blends the
     * two tabs' edges with it.
     */
    private float mCurrentOffset;
    private int mSelectedPosition;
    /**
     * Default ARGB colours; the setters below replace them from resources.
     */
    private int mIndicatorColor = 0xFFFF6A00;
    private int mUnderlineColor = 0x1A000000;
    private int mCheckedTextColor = 0xFFFF6A00;
    private int mUnCheckedTextColor = 0xFF474747;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    /**
     * Horizontal padding of every tab, also cut from both ends of the indicator so it matches the
     * text width.
     */
    private int mOffsetpx;
    private boolean mShouldExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the underline and indicator would
        // never be drawn.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density);
        // Half a dp, at least 1 px: at density 0.75, (int) 0.375 is 0, so 1 is used.
        mUnderlineHeight = Math.max(1, (int) (density / 2));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Rebuilds all tabs, so a later change to the adapter needs another setViewPager call;
        // setOffsetpx and setShouldExpand take effect only here.
        removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Captured by the click listener so each tab switches to its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mOffsetpx, 0, mOffsetpx, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // With expand on, every tab gets weight 1 and the tabs share the width equally;
            // otherwise each tab is only as wide as its text.
            LayoutParams params = mShouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, params);
        }
        mSelectedPosition = mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == mSelectedPosition ? mCheckedTextColor : mUnCheckedTextColor);
            tab.setSelected(i == mSelectedPosition);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        canvas.drawRect(0, height - mUnderlineHeight, getWidth(), height, mPaint);
        // Nothing more is drawn with no tabs, or while the pager reports a page beyond the tabs
        // built.
        if (getChildCount() == 0 || mCurrentPosition >= getChildCount()) {
            return;
        }
        View current = getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (mCurrentOffset > 0 && mCurrentPosition < getChildCount() - 1) {
            View next = getChildAt(mCurrentPosition + 1);
            // Linear blend between the two tabs, e.g. offset 0.25 with current 0–100 and next
            // 100–220 gives an indicator from 25 to 130.
            left = mCurrentOffset * next.getLeft() + (1 - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1 - mCurrentOffset) * right;
        }
        mPaint.setColor(mIndicatorColor);
        // Both bars sit on the bottom edge; the indicator is drawn after the underline, so it
        // covers it.
        canvas.drawRect(left + mOffsetpx, height - mIndicatorHeight, right - mOffsetpx, height, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called many times during a swipe; only the indicator is redrawn, tab colours stay.
        mCurrentPosition = position;
        mCurrentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedPosition = position;
        mCurrentPosition = position;
        mCurrentOffset = 0;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Snaps the indicator to the settled page, clearing any offset left by the last scroll
        // event.
        if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
            mCurrentPosition = mPager.getCurrentItem();
            mCurrentOffset = 0;
            invalidate();
        }
    }

    public void setOffsetpx(int offsetpx) {
        mOffsetpx = offsetpx;
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
    }

    public void setIndicatorColorResource(int resId) {
        // getColor resolves the id here; the tab styles are not updated because only onDraw uses
        // this colour.
        mIndicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        mUnderlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setCheckedTextColorResource(int resId) {
        mCheckedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * Takes an ARGB value directly, unlike the resource-id setters above.
     */
    public void setUnCheckedTextColor(int color) {
        mUnCheckedTextColor = color;
        updateTabStyles();
    }
}
