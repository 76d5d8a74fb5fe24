// Stand-in for the outside library "lepay sdk" (com.letv.lepaysdk): billing. Nothing is ever charged: it
// answers "FAILT" (未支付) unless a test's own call setAnswerForTest("SUCCESS") has set otherwise, and
// "NONETWORK" when offline. Answers are posted to the main looper.
package com.letv.lepaysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.le.tools.utils.LeDeviceUtil;
import com.letv.lepaysdk.smart.LePayInfo;

public class LetvPayOathSDK {

    public static class LePayCallback {

        public void LePayResult(String status, String msg) {
        }

        public void LePayResult(String status, String msg, String orderNo) {
        }
    }

    private static volatile String answer = "FAILT";

    /** Test hook: the status the next payments answer ("SUCCESS" or "FAILT", the default). */
    public static void setAnswerForTest(String status) {
        answer = status;
    }

    public static void StartPayOath(Activity activity, LePayInfo payInfo, LePayCallback callback, boolean isShowLoading) {
        pay(activity, callback);
    }

    public static void StartPayVirtualCoin(Activity activity, LePayInfo payInfo, LePayCallback callback, boolean isShowLoading) {
        pay(activity, callback);
    }

    private static void pay(Activity activity, final LePayCallback callback) {
        final String status;
        final String msg;
        if (!LeDeviceUtil.isNetworkConnected(activity)) {
            status = "NONETWORK";
            msg = "网络不可用";
        } else {
            status = answer;
            msg = "SUCCESS".equals(status) ? "支付成功" : "未支付";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.LePayResult(status, msg);
            }
        });
    }
}
