/*
 * Runs a callback on the main thread after a delay, passing back the stored object and the timer
 * itself. Each After call posts its own delayed task.
 */
package com.le.legamesdk.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls back on the main thread once, a given time after After(ms).
 */
public class LeTimer {

    public interface LeTimerCallBack {
        void handleTimerCallBack(Object obj, LeTimer timer);
    }

    private LeTimerCallBack callBack;
    private Object obj;
    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread calls
     * After.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LeTimer(LeTimerCallBack callBack, Object obj) {
        this.callBack = callBack;
        this.obj = obj;
    }

    /**
     * Calling it again before the first delay ends schedules a second, independent callback;
     * nothing here cancels either.
     */
    public void After(long ms) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.handleTimerCallBack(obj, LeTimer.this);
            }
        }, ms);
    }
}
