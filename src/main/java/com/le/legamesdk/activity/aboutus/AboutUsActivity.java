/*
 * Shows the SDK's about page. It inflates its layout by resource name and sets up the shared
 * action bar, where back finishes only this screen and close goes through
 * LeActivityManager.closeAllActivity. It then puts the SDK version name into the version text.
 */
package com.le.legamesdk.activity.aboutus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.tools.utils.LeActivityManager;

/**
 * 客服页面，显示 SDK 版本。
 */
public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "le_sdk_about_us_layout"));
        LeMainViewParent mainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_parent"));
        mainViewParent.refreshView();
        LeMainViewActionBar actionBar = (LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this, "le_main_view_action_bar"));
        actionBar.init("sdk_button_return_bg", "lesdk_service_title", new LeMainViewActionBar.LeMainViewActionBarListener() {
            @Override
            public void onBack() {
                LeActivityManager.finishActivity(AboutUsActivity.this);
            }

            @Override
            public void onClose() {
                LeActivityManager.closeAllActivity(AboutUsActivity.this);
            }
        });
        TextView versionText = (TextView) findViewById(ResourceUtil.getIdResource(this, "le_sdk_about_us_version"));
        // The string resource is used as a String.format pattern, and the SDK version name is its
        // only argument.
        versionText.setText(String.format(getString(ResourceUtil.getStringResource(this, "le_sdk_about_us_version")), LeGameSDK.LE_GAME_SDK_VERSION_NAME));
    }
}
