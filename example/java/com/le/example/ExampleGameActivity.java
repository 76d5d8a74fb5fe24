/*
 * Builds a vertical column of four buttons that drive the SDK's login, account change, payment and
 * exit flows. It also passes the activity's create, resume, pause and destroy steps on to the SDK.
 * One shared login callback stores the user id and access token from the last successful login in
 * two fields. The Pay button reads those fields when it builds an order, so before any login it
 * sends empty strings. Every callback prints a "[game]" line; a confirmed exit and the SDK's exit
 * request also finish the activity.
 */
package com.le.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.le.accountoauth.utils.LeUserInfo;
import com.le.legamesdk.LeGameSDK;
import com.letv.lepaysdk.smart.LePayInfo;

/** The example game's screen: the SDK's lifecycle calls and four buttons; every callback is printed. */
public class ExampleGameActivity extends Activity {
    /**
     * Starts empty and is overwritten on each onLoginSuccess; Pay sends whatever value it holds at
     * the moment of the press.
     */
    private String userId = "";
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both login buttons make this call with the same callback and differ only in this
                // flag, which is true for Change account.
                LeGameSDK.getInstance().doLogin(ExampleGameActivity.this, loginCallback, false);
            }
        });
        addButton(layout, "Change account", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeGameSDK.getInstance().doLogin(ExampleGameActivity.this, loginCallback, true);
            }
        });
        addButton(layout, "Pay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LePayInfo payInfo = new LePayInfo();
                payInfo.setLetv_user_id(userId);
                payInfo.setLetv_user_access_token(token);
                payInfo.setPrice("6");
                // Adding the current millisecond count gives each press its own order number, of
                // the form game-order- followed by that count.
                payInfo.setCooperator_order_no("game-order-" + System.currentTimeMillis());
                payInfo.setProduct_name("60钻石");
                payInfo.setProduct_desc("60钻石");
                LeGameSDK.getInstance().doPay(ExampleGameActivity.this, payInfo, new LeGameSDK.PayCallback() {
                    @Override
                    public void onPayResult(String sdkstatus, String tradeinfo) {
                        print("onPayResult " + sdkstatus + " " + tradeinfo);
                    }
                });
            }
        });
        addButton(layout, "Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes only through onSdkExitConfirmed; after onSdkExitCanceled
                // the game keeps running.
                LeGameSDK.getInstance().onExit(ExampleGameActivity.this, new LeGameSDK.ExitCallback() {
                    @Override
                    public void onSdkExitConfirmed() {
                        print("onSdkExitConfirmed");
                        finish();
                    }

                    @Override
                    public void onSdkExitCanceled() {
                        print("onSdkExitCanceled");
                    }
                });
            }
        });
        setContentView(layout);
        // The SDK's own request to leave the app arrives through this callback, which finishes the
        // game the same way a confirmed exit does.
        LeGameSDK.getInstance().onCreate(this, new LeGameSDK.ActionCallBack() {
            @Override
            public void onExitApplication() {
                print("onExitApplication");
                finish();
            }
        });
    }

    /**
     * Created when the activity instance is built, before onCreate runs, and shared by Login and
     * Change account, so either one updates the same userId and token.
     */
    private final LeGameSDK.LoginCallback loginCallback = new LeGameSDK.LoginCallback() {
        @Override
        public void onLoginSuccess(LeUserInfo userInfo) {
            userId = userInfo.getUserId();
            token = userInfo.getAccessToken();
            print("onLoginSuccess " + userInfo.getUserName() + " (" + userId + ")");
        }

        @Override
        public void onLoginFailure(int errorCode, String errorMsg) {
            print("onLoginFailure " + errorCode + " " + errorMsg);
        }

        @Override
        public void onLoginCancel() {
            print("onLoginCancel");
        }
    };

    /**
     * Buttons are appended in call order, top to bottom; ExampleRun later finds them by their
     * label text.
     */
    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /**
     * The "[game]" prefix separates these lines from the "[run]" and "[sdk ...]" lines that
     * ExampleRun prints to the same output.
     */
    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LeGameSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeGameSDK.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK method is called by its name as it stands, onDestory.
        LeGameSDK.getInstance().onDestory(this);
    }
}
