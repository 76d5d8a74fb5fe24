/*
 * Shows the user's wallet: coin balance, bound phone and whether a pay password is set. onResume
 * calls getPayUserInfo every time the screen comes to the front, so returning from the binding or
 * password screens shows fresh values. The loaded info is kept in userInfo, and the two row
 * handlers read it to choose a destination. The phone row always opens binding. The password row
 * opens binding while no phone is known and the password screen once one is.
 */
package com.le.legamesdk.activity.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.le.legamesdk.datamodel.LePayUserInfo;
import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeActivityManager;

import java.text.DecimalFormat;

/**
 * 钱包：余额、绑定手机、支付密码。每次回到本页面都重新读取用户信息。
 */
public class LePaySafeActivity extends Activity {
    private String userId = "";
    /**
     * Null until the first successful load, and set back to null if a response carries no entity.
     * The click handlers treat null as "no phone bound, password not set".
     */
    private LePayUserInfo userInfo;
    private TextView mBalanceText;
    private TextView mPhoneText;
    private TextView mPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "le_sdk_pay_safe_layout"));
        userId = getIntent().getStringExtra("USER_ID");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than onCreate so the rows refresh after a child screen
        // finishes. On first show it runs right after onCreate.
        getPayUserInfo();
    }

    private void initView() {
        LeMainViewParent mainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_parent"));
        mainViewParent.refreshView();
        LeMainViewActionBar actionBar = (LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this, "le_main_view_action_bar"));
        actionBar.init("sdk_button_return_bg", "lesdk_wallet_title", new LeMainViewActionBar.LeMainViewActionBarListener() {
            @Override
            public void onBack() {
                LeActivityManager.finishActivity(LePaySafeActivity.this);
            }

            @Override
            public void onClose() {
                LeActivityManager.closeAllActivity(LePaySafeActivity.this);
            }
        });

        mBalanceText = (TextView) findViewById(ResourceUtil.getIdResource(this, "le_sdk_pay_safe_balance"));
        mPhoneText = (TextView) findViewById(ResourceUtil.getIdResource(this, "le_sdk_pay_safe_phone"));
        mPasswordText = (TextView) findViewById(ResourceUtil.getIdResource(this, "le_sdk_pay_safe_password"));

        findViewById(ResourceUtil.getIdResource(this, "le_sdk_pay_safe_phone_row")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBindingPhone();
            }
        });
        findViewById(ResourceUtil.getIdResource(this, "le_sdk_pay_safe_password_row")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 支付密码需要先绑定手机，和充值后的完善信息提醒一样
                if (userInfo == null || TextUtils.isEmpty(userInfo.getTelephone())) {
                    startBindingPhone();
                    return;
                }
                // Reached only with a non-empty telephone, which SetPasswordActivity displays as
                // the bound phone.
                Intent intent = new Intent();
                intent.setClass(LePaySafeActivity.this, SetPasswordActivity.class);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("BOUND_PHONE", userInfo.getTelephone());
                LeActivityManager.startActivity(LePaySafeActivity.this, intent);
            }
        });
    }

    private void startBindingPhone() {
        Intent intent = new Intent();
        intent.setClass(this, BindingPhoneActivity.class);
        intent.putExtra("USER_ID", userId);
        // Worked cases: userInfo null gives true; isSetPass 1 gives false, so the binding screen
        // just finishes after binding; isSetPass 0 gives true, so binding continues into password
        // setup.
        intent.putExtra("IS_HAS_NEXT", userInfo == null || userInfo.getIsSetPass() != 1);
        LeActivityManager.startActivity(this, intent);
    }

    private void getPayUserInfo() {
        LeHttp.post(this, LePayUserInfo.Request.build(userId), new LeHttpCallBack<LePayUserInfo>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure, the previous userInfo and the row texts stay as they were. The
                // generic network message is shown whatever errorCode was.
                ToastUtil.showToast(LePaySafeActivity.this, ResourceUtil.getStringResource(LePaySafeActivity.this, "sdk_net_error"));
            }

            @Override
            public void onSuccess(LeResponse<LePayUserInfo> response) {
                userInfo = response.getEntity();
                if (null != userInfo) {
                    // "#0.00" keeps at least one integer digit and exactly two decimals: 5 shows
                    // "5.00", 0.5 shows "0.50" and 1234.567 shows "1234.57".
                    mBalanceText.setText(new DecimalFormat("#0.00").format(userInfo.getMobileCoin()));
                    if (TextUtils.isEmpty(userInfo.getTelephone())) {
                        mPhoneText.setText(ResourceUtil.getStringResource(LePaySafeActivity.this, "le_sdk_pay_safe_phone_unbound"));
                    } else {
                        mPhoneText.setText(userInfo.getTelephone());
                    }
                    // Only the value 1 reads as set; 0 or any other number shows the unset label.
                    mPasswordText.setText(ResourceUtil.getStringResource(LePaySafeActivity.this,
                            userInfo.getIsSetPass() == 1 ? "le_sdk_pay_safe_password_set" : "le_sdk_pay_safe_password_unset"));
                }
            }
        }, null);
    }
}
