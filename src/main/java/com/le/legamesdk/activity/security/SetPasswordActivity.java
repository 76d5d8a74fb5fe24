/*
 * Sets a six-digit pay password for the user id from the launching Intent, and shows the bound
 * phone passed in as BOUND_PHONE. Submit first checks both fields locally and reports problems in
 * the hint text, then posts the password as form data. On success it shows a toast and finishes.
 * On failure the hint shows either a network message or the server's message. In the shown code it
 * is opened from BindingPhoneActivity after a bind and from LePaySafeActivity when a phone is
 * already bound.
 */
package com.le.legamesdk.activity.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.le.legamesdk.network.UrlSet;
import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeRequestString;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码：6 位数字，输入两次。
 */
public class SetPasswordActivity extends Activity {
    private String userId = "";
    /**
     * Replaced by the BOUND_PHONE extra in onCreate, which is null when the extra is absent. It is
     * used only for display.
     */
    private String boundPhone = "";
    private EditText mPasswordEdit;
    private EditText mPasswordAgainEdit;
    private Button mSubmitButton;
    private TextView mHintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "le_sdk_set_password_layout"));
        Intent intent = getIntent();
        userId = intent.getStringExtra("USER_ID");
        boundPhone = intent.getStringExtra("BOUND_PHONE");
        initView();
    }

    private void initView() {
        LeMainViewParent mainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_parent"));
        mainViewParent.refreshView();
        LeMainViewActionBar actionBar = (LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this, "le_main_view_action_bar"));
        actionBar.init("sdk_button_return_bg", "le_sdk_set_password_title", new LeMainViewActionBar.LeMainViewActionBarListener() {
            @Override
            public void onBack() {
                LeActivityManager.finishActivity(SetPasswordActivity.this);
            }

            @Override
            public void onClose() {
                LeActivityManager.closeAllActivity(SetPasswordActivity.this);
            }
        });

        TextView phoneText = (TextView) findViewById(ResourceUtil.getIdResource(this, "le_sdk_set_password_phone"));
        // The string resource is a format pattern that takes the phone as its single argument.
        phoneText.setText(String.format(getString(ResourceUtil.getStringResource(this, "le_sdk_set_password_bound_phone")), boundPhone));
        mPasswordEdit = (EditText) findViewById(ResourceUtil.getIdResource(this, "le_sdk_set_password_edit"));
        mPasswordAgainEdit = (EditText) findViewById(ResourceUtil.getIdResource(this, "le_sdk_set_password_again_edit"));
        mSubmitButton = (Button) findViewById(ResourceUtil.getIdResource(this, "le_sdk_set_password_submit_button"));
        mHintText = (TextView) findViewById(ResourceUtil.getIdResource(this, "le_sdk_set_password_hint_text"));

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the phone field on the binding screen, the password is not trimmed, so
                // any space makes the six-digit check fail.
                String password = mPasswordEdit.getText().toString();
                String passwordAgain = mPasswordAgainEdit.getText().toString();
                // Length is checked before equality: "123456" passes, "12345" or "12a456" shows
                // the length hint. The second field needs no separate check, since being equal to
                // a valid first entry makes it valid too.
                if (!password.matches("\\d{6}")) {
                    showHint(getString(ResourceUtil.getStringResource(SetPasswordActivity.this, "le_sdk_set_password_hint_length")));
                } else if (!password.equals(passwordAgain)) {
                    showHint(getString(ResourceUtil.getStringResource(SetPasswordActivity.this, "le_sdk_set_password_hint_mismatch")));
                } else {
                    // The hint is hidden before the request so an old error does not linger; a
                    // failure shows it again.
                    mHintText.setVisibility(View.GONE);
                    setPassword(password);
                }
            }
        });
    }

    private void showHint(String hint) {
        mHintText.setVisibility(View.VISIBLE);
        mHintText.setText(hint);
    }

    private void setPassword(String password) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("letvUserId", userId);
        paramsMap.put("password", password);
        LeRequestString request = LeRequestString.build(UrlSet.URL_SET_PAY_PASSWORD, paramsMap, LeHttp.RequestMethod.POST, LeHttp.RequestParamsMethod.FORM, false);
        LeHttp.post(this, request, new LeHttpCallBack<LeRequestString>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // As on the binding screen, -1 means no network and any other code shows the
                // server's msg.
                showHint(errorCode == -1 ? getString(ResourceUtil.getStringResource(SetPasswordActivity.this, "sdk_net_error")) : msg);
            }

            @Override
            public void onSuccess(LeResponse<LeRequestString> leResponse) {
                ToastUtil.showToast(SetPasswordActivity.this, ResourceUtil.getStringResource(SetPasswordActivity.this, "le_sdk_set_password_success"));
                // Finishing returns to the screen beneath. When that is LePaySafeActivity, its
                // onResume reloads and shows the password as set.
                LeActivityManager.finishActivity(SetPasswordActivity.this);
            }
        }, null);
    }
}
