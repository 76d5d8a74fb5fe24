/*
 * Shows an update prompt built from the AutoUpdateModel passed in the launching intent, and an
 * update type of "must" makes the prompt forced. A forced prompt hides the skip button and its
 * divider, and stays open after the download link is opened. On back press it tells the host to
 * exit and broadcasts NOTICE_EXIT_RECEIVER, so the notice and exit dialogs close too. The views
 * are wired in initView, which runs on every resume and again after a configuration change.
 */
package com.le.legamesdk.activity.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.datamodel.AutoUpdateModel;
import com.le.legamesdk.utils.LeLinkUtil;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.legamesdk.widget.LeTimer;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeDeviceUtil;
import com.leplay.statistics.LPAgent;
import com.letv.lepaysdk.utils.ResourceUtil;

public class AutoUpdateActivity extends Activity {
    /**
     * Intent extra key; the caller must put a Serializable AutoUpdateModel under it, since
     * onCreate and initView read the model directly.
     */
    public static final String AUTO_UPDATE_MODEL = "AUTO_UPDATE_MODEL";

    private Context context;
    private boolean isForceUpdate;
    private AutoUpdateModel autoUpdateModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceUtil.getLayoutResource(this, "activity_auto_update"));
        Intent intent = getIntent();
        autoUpdateModel = (AutoUpdateModel) intent.getSerializableExtra(AUTO_UPDATE_MODEL);
        // Only the exact string "must" forces the update; any other type, including null, leaves
        // the prompt skippable.
        isForceUpdate = "must".equals(autoUpdateModel.getUpdateType());

        LPAgent.onEvent(this, "AUTO_UPDATE_SHOW");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs here rather than in onCreate, so the layout parent and the listeners are set again
        // each time the screen returns to the foreground.
        initView();
    }

    private void initView() {
        LeMainViewParent leMainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_view_parent"));
        leMainViewParent.refreshView();

        TextView updateContent = (TextView) findViewById(ResourceUtil.getIdResource(this, "auto_update_content"));
        // An empty content string keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(autoUpdateModel.getContent())) {
            updateContent.setText(autoUpdateModel.getContent());
        }

        Button nextSay = (Button) findViewById(ResourceUtil.getIdResource(this, "auto_update_next_say_btn"));
        nextSay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LPAgent.onEvent(AutoUpdateActivity.this, "AUTO_UPDATE_SKIP");
                finish();
            }
        });

        Button updateNow = (Button) findViewById(ResourceUtil.getIdResource(this, "auto_update_next_update_now"));
        updateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LPAgent.onEvent(AutoUpdateActivity.this, "AUTO_UPDATE_NOW");
                // Without a connection a short toast is shown and the screen stays, whatever the
                // update type.
                if (LeDeviceUtil.isNetworkConnected(context)) {
                    LeLinkUtil.openBrowser(context, autoUpdateModel.getDownloadurl(), "outer");
                    // A forced prompt is left open, so returning from the browser lands on the
                    // same prompt.
                    if (!isForceUpdate) {
                        finish();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(com.le.legamesdk.utils.ResourceUtil.getStringResource(context, "sdk_net_error")), Toast.LENGTH_SHORT).show();
                }
            }
        });

        View lineView = findViewById(ResourceUtil.getIdResource(this, "auto_update_line"));

        // Visibility is reset on every initView call, so it always matches isForceUpdate.
        nextSay.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        lineView.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // When no action callback is registered, a forced prompt just closes through
        // super.onBackPressed and sends no exit signal.
        if (isForceUpdate) {
            LeGameSDK.ActionCallBack actionCallBack = LeGameSDK.getInstance().getActionCallBack();
            if (actionCallBack != null) {
                LeActivityManager.onDestory();
                // ExitDialogActivity and NoticeDialogActivity register for this action and finish
                // when it arrives.
                sendBroadcast(new Intent(NoticeDialogActivity.NOTICE_EXIT_RECEIVER));
                actionCallBack.onExitApplication();
            }
        } 
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the views through an LeTimer started with After(100L), instead of directly
        // inside this callback.
        new LeTimer(new LeTimer.LeTimerCallBack() {
            @Override
            public void handleTimerCallBack(Object obj, LeTimer timer) {
                initView();
            }
        }, 0).After(100L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
