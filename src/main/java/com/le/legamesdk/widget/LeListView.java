/*
 * ListView with pull-to-refresh in a header row and load-more in a footer row; each shows its
 * state as one line of text. onTouchEvent adds up the downward drag while the first row is
 * visible. On release it starts a refresh if the drag passed mReadyDistance and hides the header
 * if not. The footer loads more on click, or from onScroll when auto-load is on and the last row
 * is reached. mPullRefreshing and mPullLoading block new work until the owner calls stopRefresh or
 * stopLoadMore, and the listener receives onRefresh and onLoadMore.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支持下拉刷新和上拉加载的ListView，头部和底部各一行文字显示状态
 */
public class LeListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_READY = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOAD_MORE = "查看更多";
    private static final String TEXT_LOADING = "正在加载...";

    private TextView mHeaderText;
    private TextView mFooterText;
    private LeListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mEnableAutoLoad;
    /**
     * Stay true from the start of a refresh or load until the owner calls stopRefresh or
     * stopLoadMore; while they are set, new pulls and loads are ignored.
     */
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private String mRefreshTime = "";
    /**
     * -1 means no touch is being tracked, so the next move event starts measuring from its own
     * position.
     */
    private float mLastY = -1;
    private float mPullDistance;
    /**
     * Pull length in pixels needed to refresh on release.
     */
    private int mReadyDistance;

    public LeListView(Context context) {
        this(context, null);
    }

    public LeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels; the ready distance is five of them, so at density 2 that is 24 px
        // padding and 120 px to refresh.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mReadyDistance = padding * 5;

        LinearLayout header = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setPadding(0, padding, 0, padding);
        mHeaderText.setVisibility(View.GONE);
        header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Neither the header nor the footer is selectable; both are counted in totalItemCount,
        // which onScroll uses.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(0, padding, 0, padding);
        mFooterText.setText(TEXT_LOAD_MORE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        setOnScrollListener(this);
    }

    public void setLeListViewListener(LeListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the header text is hidden; the flag also makes onTouchEvent ignore pulls.
        if (!enable) {
            mHeaderText.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setRefreshTimeNow() {
        // The time appears after the pull text on the next pull, e.g. "下拉刷新  上次更新：14:05:09".
        mRefreshTime = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 显示刷新状态并通知刷新
     */
    public void autoRefresh() {
        // Setting the flag before calling the listener keeps touch and load-more events from
        // starting a second job while onRefresh runs.
        mPullRefreshing = true;
        mHeaderText.setText(TEXT_REFRESHING);
        mHeaderText.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        // Clearing the distance here means the next pull starts from zero.
        mPullDistance = 0;
        mHeaderText.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterText.setText(TEXT_LOAD_MORE);
    }

    private void startLoadMore() {
        // A load never starts during a refresh or another load, or when load-more is switched off.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterText.setText(TEXT_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive without a preceding DOWN, for example after a child handled
                // it; measuring then starts here instead of jumping from -1.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only the list's top takes part; a move up is counted only while a pull is
                // already open, so dragging back shrinks it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || mPullDistance > 0)) {
                    // Clamped at zero: pulling 50 px down and then 80 px up leaves 0, and the
                    // header is hidden.
                    mPullDistance = Math.max(0, mPullDistance + deltaY);
                    mHeaderText.setVisibility(mPullDistance > 0 ? View.VISIBLE : View.GONE);
                    String text = mPullDistance >= mReadyDistance ? TEXT_READY : TEXT_PULL;
                    mHeaderText.setText(mRefreshTime.length() > 0 ? text + "  上次更新：" + mRefreshTime : text);
                }
                break;
            // UP, CANCEL and every other action end the gesture: the release decides between a
            // refresh and hiding the header.
            default:
                mLastY = -1;
                if (!mPullRefreshing && mPullDistance > 0) {
                    if (mPullDistance >= mReadyDistance) {
                        autoRefresh();
                    } else {
                        stopRefresh();
                    }
                }
                mPullDistance = 0;
                break;
        }
        // The event still goes to ListView, so the list keeps scrolling normally during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is on screen and the list is longer than the screen;
        // visibleItemCount < totalItemCount stops a short list from loading on every scroll
        // callback.
        if (mEnableAutoLoad && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && getLastVisiblePosition() == totalItemCount - 1 && visibleItemCount < totalItemCount) {
            startLoadMore();
        }
    }

    public interface LeListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
