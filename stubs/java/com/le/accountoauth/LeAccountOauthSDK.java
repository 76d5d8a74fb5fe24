// Stand-in for the outside library "le account oauth" (com.le.accountoauth): the sign-in service. No real
// accounts: it signs in the player set with setPlayer (as its sign-in page would for a player who typed
// them), reports cancel when none is set, and failure once after setFailure. Answers are posted to the
// main looper.
package com.le.accountoauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.le.accountoauth.statistical.LeStatisticalCallBack;
import com.le.accountoauth.statistical.LoginType;
import com.le.accountoauth.utils.LeUserInfo;

public class LeAccountOauthSDK {

    public interface LeAccountOauthCallback {
        void onLoginSuccess(LeUserInfo userInfo, LoginType type);

        void onLoginFailure(int errorCode, String errorMsg, LoginType type);

        void onLoginCancel(LoginType type);

        void onLeEcoPhoneAccountChanged(int status, boolean changed);
    }

    private static final LeAccountOauthSDK instance = new LeAccountOauthSDK();
    private static LeUserInfo player;
    private static Integer failureCode;
    private static String failureMsg;

    private LeStatisticalCallBack statisticalCallBack;

    public static void init(Context context, String appId, String appKey, String scope) {
        // nothing to set up: there is no real sign-in server behind this stand-in
    }

    public static LeAccountOauthSDK getInstance() {
        return instance;
    }

    /** Test/example hook: the player the next sign-ins sign in; a null userId makes them report cancel. */
    public static synchronized void setPlayer(String userId, String userName, String token, String avatarUrl) {
        player = userId == null ? null : new LeUserInfo(userId, userName, token, avatarUrl);
    }

    /** Test/example hook: the next sign-in reports this failure. */
    public static synchronized void setFailure(int code, String msg) {
        failureCode = code;
        failureMsg = msg;
    }

    public void setLeStatisticalCallBack(LeStatisticalCallBack callBack) {
        statisticalCallBack = callBack;
    }

    public void loginAccount(Activity activity, LeAccountOauthCallback callback) {
        signIn(callback, LoginType.LOGIN);
    }

    public void changeAccount(Activity activity, LeAccountOauthCallback callback) {
        signIn(callback, LoginType.CHANGE_ACCOUNT);
    }

    private void signIn(final LeAccountOauthCallback callback, final LoginType type) {
        final LeUserInfo user;
        final Integer code;
        final String msg;
        synchronized (LeAccountOauthSDK.class) {
            user = player;
            code = failureCode;
            msg = failureMsg;
            failureCode = null;
            failureMsg = null;
        }
        final LeStatisticalCallBack statistics = statisticalCallBack;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code != null) {
                    report(statistics, "account_login_failure");
                    callback.onLoginFailure(code, msg, type);
                } else if (user == null) {
                    report(statistics, "account_login_cancel");
                    callback.onLoginCancel(type);
                } else {
                    report(statistics, "account_login_success");
                    callback.onLoginSuccess(user, type);
                }
            }
        });
    }

    private static void report(LeStatisticalCallBack statistics, String eventId) {
        if (statistics != null) {
            statistics.onEvent(eventId);
        }
    }
}
