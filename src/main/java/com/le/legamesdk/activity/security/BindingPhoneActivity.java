/*
 * Lets the user bind a phone number in two server calls keyed by the user id from the launching
 * Intent: the get-code button posts the phone to the verify-code URL, and the submit button posts
 * phone plus code to the binding URL. Both buttons run checkPhone first. checkPhone either shows
 * an error in the shared hint text or hides it, and server failures reach the same hint through
 * showFailure. After a successful bind the activity may open SetPasswordActivity with the user id
 * and the phone just bound, then finishes itself in both cases.
 */
package com.le.legamesdk.activity.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 绑定手机：获取验证码后提交绑定。IS_HAS_NEXT 为 true 时绑定成功后接着打开设置支付密码页面。
 */
public class BindingPhoneActivity extends Activity {
    /**
     * Overwritten in onCreate by the USER_ID extra, which is null rather than "" when the launcher
     * leaves it out. It is sent as letvUserId in both requests and passed on to
     * SetPasswordActivity.
     */
    private String userId = "";
    /**
     * Defaults to false when the extra is absent. LePaySafeActivity sets it to true unless it has
     * loaded info showing the pay password is already set, so a fresh bind leads straight into
     * password setup.
     */
    private boolean isHasNext;
    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private Button mGetCodeButton;
    private Button mSubmitButton;
    private TextView mHintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time through ResourceUtil, so each name
        // string here must match a packaged resource name exactly.
        setContentView(ResourceUtil.getLayoutResource(this, "le_sdk_binding_phone_layout"));
        Intent intent = getIntent();
        userId = intent.getStringExtra("USER_ID");
        isHasNext = intent.getBooleanExtra("IS_HAS_NEXT", false);
        // Must follow setContentView, because every findViewById in initView searches the content
        // view set just above.
        initView();
    }

    private void initView() {
        LeMainViewParent mainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_parent"));
        mainViewParent.refreshView();
        LeMainViewActionBar actionBar = (LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this, "le_main_view_action_bar"));
        // onBack leaves only this screen, while onClose closes every activity LeActivityManager
        // tracks for this flow.
        actionBar.init("sdk_button_return_bg", "le_sdk_binding_phone_title", new LeMainViewActionBar.LeMainViewActionBarListener() {
            @Override
            public void onBack() {
                LeActivityManager.finishActivity(BindingPhoneActivity.this);
            }

            @Override
            public void onClose() {
                LeActivityManager.closeAllActivity(BindingPhoneActivity.this);
            }
        });

        mPhoneEdit = (EditText) findViewById(ResourceUtil.getIdResource(this, "le_sdk_binding_phone_edit"));
        mCodeEdit = (EditText) findViewById(ResourceUtil.getIdResource(this, "le_sdk_binding_code_edit"));
        mGetCodeButton = (Button) findViewById(ResourceUtil.getIdResource(this, "le_sdk_binding_get_code_button"));
        mSubmitButton = (Button) findViewById(ResourceUtil.getIdResource(this, "le_sdk_binding_submit_button"));
        mHintText = (TextView) findViewById(ResourceUtil.getIdResource(this, "le_sdk_binding_hint_text"));

        mGetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so leading or trailing spaces do not fail the whole-string regex in
                // checkPhone.
                String phone = mPhoneEdit.getText().toString().trim();
                if (checkPhone(phone)) {
                    getVerifyCode(phone);
                }
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhoneEdit.getText().toString().trim();
                String code = mCodeEdit.getText().toString().trim();
                // The phone is checked again on submit because it may have been edited after the
                // code was requested. The code itself is only checked for being non-empty here.
                if (!checkPhone(phone)) {
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showHint(getString(ResourceUtil.getStringResource(BindingPhoneActivity.this, "le_sdk_binding_hint_code")));
                    return;
                }
                bindPhone(phone, code);
            }
        });
    }

    // 手机号为 1 开头的 11 位数字
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showHint(getString(ResourceUtil.getStringResource(this, "le_sdk_binding_hint_phone_empty")));
            return false;
        }
        // matches needs the whole string to fit: "13812345678" (a 1 and ten more digits) passes,
        // while "+8613812345678", a ten-digit number or one starting with 2 shows the wrong-phone
        // hint.
        if (!phone.matches("1\\d{10}")) {
            showHint(getString(ResourceUtil.getStringResource(this, "le_sdk_binding_hint_phone_wrong")));
            return false;
        }
        // Clears any earlier error so a stale hint does not stay on screen once the input is
        // valid.
        mHintText.setVisibility(View.GONE);
        return true;
    }

    private void showHint(String hint) {
        mHintText.setVisibility(View.VISIBLE);
        mHintText.setText(hint);
    }

    // 请求失败时显示服务器的提示，没有网络时显示网络错误
    private void showFailure(int errorCode, String msg) {
        // An errorCode of -1 is treated as no network and shows the localized message; any other
        // code shows the server's msg as it came.
        showHint(errorCode == -1 ? getString(ResourceUtil.getStringResource(this, "sdk_net_error")) : msg);
    }

    private void getVerifyCode(String phone) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("letvUserId", userId);
        paramsMap.put("phone", phone);
        LeRequestString request = LeRequestString.build(UrlSet.URL_GET_VERIFY_CODE, paramsMap, LeHttp.RequestMethod.POST, LeHttp.RequestParamsMethod.FORM, false);
        LeHttp.post(this, request, new LeHttpCallBack<LeRequestString>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                showFailure(errorCode, msg);
            }

            @Override
            public void onSuccess(LeResponse<LeRequestString> leResponse) {
                ToastUtil.showToast(BindingPhoneActivity.this, ResourceUtil.getStringResource(BindingPhoneActivity.this, "le_sdk_binding_code_sent"));
            }
        }, null);
    }

    /**
     * phone is final so the success callback can pass it to SetPasswordActivity as BOUND_PHONE.
     */
    private void bindPhone(final String phone, String code) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("letvUserId", userId);
        paramsMap.put("phone", phone);
        paramsMap.put("code", code);
        LeRequestString request = LeRequestString.build(UrlSet.URL_BINDING_PHONE, paramsMap, LeHttp.RequestMethod.POST, LeHttp.RequestParamsMethod.FORM, false);
        LeHttp.post(this, request, new LeHttpCallBack<LeRequestString>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                showFailure(errorCode, msg);
            }

            @Override
            public void onSuccess(LeResponse<LeRequestString> leResponse) {
                ToastUtil.showToast(BindingPhoneActivity.this, ResourceUtil.getStringResource(BindingPhoneActivity.this, "le_sdk_binding_success"));
                if (isHasNext) {
                    Intent intent = new Intent();
                    intent.setClass(BindingPhoneActivity.this, SetPasswordActivity.class);
                    intent.putExtra("USER_ID", userId);
                    intent.putExtra("BOUND_PHONE", phone);
                    LeActivityManager.startActivity(BindingPhoneActivity.this, intent);
                }
                // Runs after the optional startActivity, so the password screen takes this
                // screen's place. Backing out of it returns to whatever opened the binding screen,
                // such as LePaySafeActivity, which reloads its data in onResume.
                LeActivityManager.finishActivity(BindingPhoneActivity.this);
            }
        }, null);
    }
}
