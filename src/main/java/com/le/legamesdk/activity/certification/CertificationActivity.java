/*
 * Collects a real name and an ID number, checks them locally, and posts them with the launching
 * intent's "token" extra to the name-auth request through LeHttp. onCreate reads the SDK-wide
 * certification callback and the token before initView wires the views, so both are in place
 * before any click can use them. The submit listener checks the name first, then the ID number,
 * and only then calls SubmitUserInfo. The asynchronous reply either reports success and finishes,
 * hands off to CertificationErrorActivity on error code 2002, or shows a toast and leaves the
 * screen open. Closing or backing out reports failure 4002 to the callback.
 */
package com.le.legamesdk.activity.certification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.datamodel.CertificationModel;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeDeviceUtil;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.text.ParseException;
import java.util.HashMap;

public class CertificationActivity extends Activity{
    private LinearLayout mSubmitRightInfo_ly;
    private TextView mSubmitRightInfo_tv;
    private EditText mUserName;
    private EditText mUserIdentityNum;
    private Button mSubmitButton;
    private ImageView mCloseButton;
    private String mUserRealName;
    /**
     * Filled from the inputs on each submit click and then passed to SubmitUserInfo; the name is
     * taken as typed, while the ID number is trimmed and lowercased first.
     */
    private String mUserIdentityRealNum;
    // 输入框的删除按钮
    private ImageView mUserName_del;
    private ImageView mUserIdentityNum_del;
    // intent
    private Intent intent;
    // 获取Token
    private String token;
    /**
     * appId and token_type are fixed and go into every name-auth request, together with the token
     * from the intent.
     */
    private String appId = "mobile_sdk";
    private String token_type = "accessToken";
    private LeGameSDK.CertificationCallback certificationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "activity_certification"));
        // The callback is fetched once here, and every exit path below reports through it, so it
        // has to be registered with LeGameSDK before this activity starts.
        certificationCallback = LeGameSDK.getInstance().getCertificationCallBack();
        intent = getIntent();
        // getStringExtra returns null when the launcher put no "token" extra, and that value is
        // passed unchanged into the request.
        token = intent.getStringExtra("token");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the failure is then reported with the
        // same 4002 code the close icon uses.
        super.onBackPressed();
        certificationCallback.onCertificationFailure(4002, "用户取消实名认证");
    }

    private void initView() {
        LeMainViewParent mainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_mian_view_parent"));
        mainViewParent.refreshView();

        // 关闭按钮
        mCloseButton = (ImageView) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_close"));
        // 输入框
        mUserName = (EditText) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_hint_identity_name_ed"));
        mUserName_del = (ImageView) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_hint_identity_name_del"));
        mUserIdentityNum = (EditText) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_hint_identity_num_ed"));
        mUserIdentityNum_del = (ImageView) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_hint_identity_num_del"));
        // 提交按钮
        mSubmitButton = (Button) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_submit_bt"));
        // 提交错误提示信息
        mSubmitRightInfo_ly = (LinearLayout) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_hint_submint_rightinfo_ly"));
        mSubmitRightInfo_tv = (TextView) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_hint_submint_rightinfo_tv"));
        // 修改账号和身份证输入框删除icon显示
        setUserNameIconChange();
        setUserIdentityNumIconChange();

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                certificationCallback.onCertificationFailure(4002, "用户取消实名认证");
                CertificationActivity.this.finish();
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserRealName = mUserName.getText().toString();
                mUserIdentityRealNum = mUserIdentityNum.getText().toString().trim().toLowerCase();
                // An empty name is caught here; a name made only of spaces passes this check but
                // then fails the character-range test below.
                if (TextUtils.isEmpty(mUserRealName)) {
                    mSubmitRightInfo_ly.setVisibility(View.VISIBLE);
                    mSubmitRightInfo_tv.setText(ResourceUtil.getStringResource(CertificationActivity.this, "le_sdk_certification_hint_name"));
                } else {
                    // The name must be 2 to 10 characters, all in the CJK ideograph range. For
                    // example, two ideographs pass, a single ideograph fails the length check, and
                    // Latin letters fail the regex; each of these ideographs counts as one char.
                    if (mUserRealName.matches("[\u4e00-\u9fa5]+") && mUserRealName.length() >= 2 && mUserRealName.length() <= 10) {
                        if (TextUtils.isEmpty(mUserIdentityRealNum)) {
                            mSubmitRightInfo_ly.setVisibility(View.VISIBLE);
                            mSubmitRightInfo_tv.setText(ResourceUtil.getStringResource(CertificationActivity.this, "le_sdk_certification_hint_identity_num"));
                        } else {
                            try {
                                //验证身份证号
                                if (IdCardCheck.IDCardValidate(mUserIdentityRealNum).equals("")) {
                                    // The hint is hidden before the request starts, so an earlier
                                    // error does not stay on screen while the request is pending.
                                    mSubmitRightInfo_ly.setVisibility(View.GONE);
                                    SubmitUserInfo(mUserRealName,mUserIdentityRealNum);
                                } else {
                                    mSubmitRightInfo_ly.setVisibility(View.VISIBLE);
                                    mSubmitRightInfo_tv.setText(ResourceUtil.getStringResource(CertificationActivity.this, "le_sdk_certification_hint_submit_rightinfo"));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                mSubmitRightInfo_ly.setVisibility(View.VISIBLE);
                                mSubmitRightInfo_tv.setText(ResourceUtil.getStringResource(CertificationActivity.this, "le_sdk_certification_hint_submit_rightinfo"));
                            }
                        }
                    } else {
                        mSubmitRightInfo_ly.setVisibility(View.VISIBLE);
                        mSubmitRightInfo_tv.setText(ResourceUtil.getStringResource(CertificationActivity.this, "le_sdk_certification_hint_realname"));
                    }
                }
            }
        });
    }


    private void SubmitUserInfo(String userName, String idNumber) {
        // When offline, only a toast is shown. The callback is not invoked and the activity stays
        // open, so the user can retry.
        if (LeDeviceUtil.isNetworkConnected(this)) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            // Sent as an extra header alongside the request built from the fixed appId and
            // token_type, the token and the two validated inputs.
            headerMap.put("X-Response-Style", "mobile");
            CertificationModel.CertificationNameAuthRequest nameAuthRequest = CertificationModel.CertificationNameAuthRequest.build(
                    appId,
                    token_type,
                    token,
                    userName,
                    idNumber
            );
            LeHttp.post(this, nameAuthRequest, new LeHttpCallBack<CertificationModel.CertificationNameAuthModel>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    Log.i("sxr","----------"+msg);
                    // Code 2002 leaves this screen for the error screen. Codes 2001 and 2003 toast
                    // the server's own message. Any other code toasts the generic network-error
                    // string. None of these cases calls the callback or finishes the activity
                    // here.
                    switch (errorCode) {
                        case 2002:
                            startCertificationErrorActivity();
                            break;
                        case 2001:
                            ToastUtil.showToast(CertificationActivity.this, msg);
                            break;
                        case 2003:
                            ToastUtil.showToast(CertificationActivity.this, msg);
                            break;
                        default:
                            ToastUtil.showToast(CertificationActivity.this, ResourceUtil.getStringResource(CertificationActivity.this, "sdk_net_error"));
                            break;
                    }
                }

                @Override
                public void onSuccess(LeResponse<CertificationModel.CertificationNameAuthModel> response) {
                    CertificationModel.CertificationNameAuthModel nameAuthModel = response.getEntity();

                    ToastUtil.showToast(CertificationActivity.this, ResourceUtil.getStringResource(CertificationActivity.this, "le_sdk_certification_success_hint"));
                    // Success is reported to the callback before finish, so the caller learns the
                    // result while this activity is still closing.
                    certificationCallback.onCertificationSuccess();
                    CertificationActivity.this.finish();
                }
            }, headerMap);
        } else {
            ToastUtil.showToast(CertificationActivity.this, ResourceUtil.getStringResource(this, "sdk_net_error"));
        }
    }

    /**
     * This activity finishes after starting the error screen, so backing out of that screen does
     * not return here. On this path the failure is reported only by the error screen, with its own
     * code 4003.
     */
    private void startCertificationErrorActivity() {
        Intent intent = new Intent(this, CertificationErrorActivity.class);
        startActivity(intent);
        CertificationActivity.this.finish();
    }

    private void setUserNameIconChange() {
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the field holds text and has focus. Tapping the
                // icon empties the field, which runs this watcher again and hides the icon.
                boolean isVisibleName = mUserName.getText().toString().length() >= 1;
                if (isVisibleName && mUserName.hasFocus()) {
                    mUserName_del.setVisibility(View.VISIBLE);
                } else {
                    mUserName_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        mUserName_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserName.setText("");
            }
        });
        mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Covers focus moving into or out of the field without an edit, which the text
                // watcher alone would miss.
                if (hasFocus && mUserName.getText().toString().length() >= 1) {
                    mUserName_del.setVisibility(View.VISIBLE);
                } else {
                    mUserName_del.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setUserIdentityNumIconChange() {
        // 删除按钮
        mUserIdentityNum_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserIdentityNum.setText("");
            }
        });
        mUserIdentityNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean isVisiblenum = mUserIdentityNum.getText().toString().length() >= 1;
                if (isVisiblenum && mUserIdentityNum.hasFocus()) {
                    mUserIdentityNum_del.setVisibility(View.VISIBLE);
                } else {
                    // An edit that empties the field uses GONE here, so the icon gives up its
                    // layout space, while losing focus below uses INVISIBLE, which keeps it.
                    mUserIdentityNum_del.setVisibility(View.GONE);
                }
            }
        });
        mUserIdentityNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mUserIdentityNum.getText().toString().length() >= 1) {
                    mUserIdentityNum_del.setVisibility(View.VISIBLE);
                } else {
                    mUserIdentityNum_del.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
