/*
 * Shown when the name-auth request fails with code 2002, and offers only ways to leave. The top
 * close icon, the close button and the back key each report failure 4003 through the SDK
 * certification callback, which onCreate reads before initView runs. Each exit then finishes the
 * activity.
 */
package com.le.legamesdk.activity.certification;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.widget.LeMainViewParent;
import com.letv.lepaysdk.utils.ResourceUtil;

public class CertificationErrorActivity extends Activity {
    private Button mCloseButton;
    private ImageView mTopClose;
    private LeGameSDK.CertificationCallback certificationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(CertificationErrorActivity.this, "activity_certification_error"));
        certificationCallback = LeGameSDK.getInstance().getCertificationCallBack();
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is one of three exits, so the caller gets the same 4003 report whichever way the
        // user leaves.
        certificationCallback.onCertificationFailure(4003, "认证申请提交次数过多");
    }

    private void initView() {
        LeMainViewParent mMainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_mian_view_parent"));
        mMainViewParent.refreshView();

        mTopClose = (ImageView) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_error_closeiv"));
        mCloseButton = (Button) findViewById(ResourceUtil.getIdResource(this, "sdk_certification_error_closebt"));
        // The icon and the button run identical handlers, so a change to what this screen reports
        // has to be made in both.
        mTopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                certificationCallback.onCertificationFailure(4003, "认证申请提交次数过多");
                CertificationErrorActivity.this.finish();
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                certificationCallback.onCertificationFailure(4003, "认证申请提交次数过多");
                CertificationErrorActivity.this.finish();
            }
        });
    }

}
