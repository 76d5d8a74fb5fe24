/*
 * Shows the exit confirmation dialog with a banner fetched from the quit-notice endpoint. onCreate
 * reads the request parameters from the intent and wires the quit and continue buttons to the SDK
 * exit callback. It also registers a receiver that closes the dialog on NOTICE_EXIT_RECEIVER, then
 * posts the request. Both the failure and the success path end in loadExitDialog, which shows
 * either the default banner or the first notice returned. onDestroy unregisters the receiver and
 * cancels posts made with this activity.
 */
package com.le.legamesdk.activity.notice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.datamodel.DetailDataModel;
import com.le.legamesdk.datamodel.MessageNoticeModel;
import com.le.legamesdk.network.UrlSet;
import com.le.legamesdk.utils.LeLinkUtil;
import com.le.legamesdk.utils.StringUtil;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.LeImageView;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeDeviceUtil;
import com.le.tools.utils.LeLogUtil;
import com.leplay.statistics.LPAgent;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class ExitDialogActivity extends Activity {

    /**
     * Request parameters copied from the intent in onCreate and sent unchanged by getExitNotice;
     * the empty defaults are overwritten, with null for any missing extra.
     */
    private String packagename = "";
    private String appid = "";
    private int versioncode;
    private String account = "";
    private String sdkvn = "";
    private String channelid = "";
    private String mac = "";
    private String imei = "";
    /**
     * First entry of the notice list from the latest successful response, or null;
     * loadExitDialog(false) and the banner click handler read it.
     */
    private DetailDataModel noticeEntity;
    /**
     * Response code for which no notice is shown; the banner then falls back to the default image.
     */
    private String CODE_NO_ACTION_PAGE = "2040";
    private BroadcastReceiver exitReceiver;
    private LeLogUtil log = LeLogUtil.getInstance("ExitDialogActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "sdk_exit_dialog"));

        Intent intent = getIntent();
        packagename = intent.getStringExtra("sdk_packagename");
        appid = intent.getStringExtra("sdk_appid");
        // A missing version code becomes 0 and is sent as "0".
        versioncode = intent.getIntExtra("sdk_ganmevc", 0);
        account = intent.getStringExtra("USER_ID");
        sdkvn = intent.getStringExtra("sdk_versionname");
        channelid = intent.getStringExtra("sdk_channelid");
        mac = intent.getStringExtra("sdk_mac");
        imei = intent.getStringExtra("sdk_imei");

        log.i("---onCreate---packagename = " + packagename + " appid" + appid + " versioncode = " + versioncode + " account = " + account + " sdkvn = " + sdkvn + " channelid = " + channelid + " mac = " + mac + " imei = " + imei);

        Button quitbtn = (Button) findViewById(ResourceUtil.getIdResource(this, "close_button"));
        quitbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sdk_user", account);
                LPAgent.onEvent(getApplicationContext(), "sdk_end", params);
                finish();
                // finish runs first; then LeActivityManager.onDestory is called and the host is
                // told that exit was confirmed.
                if (LeGameSDK.getInstance() != null) {
                    LeActivityManager.onDestory();
                    LeGameSDK.getInstance().getExitCallback().onSdkExitConfirmed();
                }
            }
        });
        Button continuebtn = (Button) findViewById(ResourceUtil.getIdResource(this, "continue_game"));
        continuebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                if (LeGameSDK.getInstance() != null) {
                    // The continue button and the back key both report cancel to the host.
                    LeGameSDK.getInstance().getExitCallback().onSdkExitCanceled();
                }
            }
        });
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Registered before the request is sent, so a broadcast during loading still closes the
        // dialog.
        registerReceiver(exitReceiver, new IntentFilter(NoticeDialogActivity.NOTICE_EXIT_RECEIVER));
        getExitNotice(packagename, appid, versioncode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != exitReceiver) {
            unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
        // Asks LeHttp to cancel posts made with this context, such as the one getExitNotice
        // started.
        LeHttp.cancelPostByContext(this);
    }

    @Override
    public void onBackPressed() {
        if (LeGameSDK.getInstance() != null) {
            LeGameSDK.getInstance().getExitCallback().onSdkExitCanceled();
        }
        super.onBackPressed();
    }

    private void getExitNotice(String packagename, String appid, int versioncode) {
        // Builds the request from the intent fields plus the device UUID, aimed at
        // UrlSet.URL_MESSAGE_QUIT_NOTICE.
        MessageNoticeModel.Request request = MessageNoticeModel.Request.build(packagename, appid, String.valueOf(versioncode), account, sdkvn, channelid, mac, imei, LeDeviceUtil.getDeviceUuid(this), UrlSet.URL_MESSAGE_QUIT_NOTICE);
        LeHttp.post(this, request, new LeHttpCallBack<MessageNoticeModel>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                log.i("onFailure---errorNo = " + errorNo + " strMsg = " + strMsg);
                // A failed request still produces a usable dialog with the default banner.
                loadExitDialog(true);
            }

            @Override
            public void onSuccess(LeResponse<MessageNoticeModel> response) {
                // Cleared first, so a response without notices cannot leave an earlier entry in
                // place.
                noticeEntity = null;
                String actionCode = Integer.toString(response.getCode());
                MessageNoticeModel noticeModel = response.getEntity();
                if (noticeModel != null && noticeModel.getDataList() != null && noticeModel.getDataList().size() > 0) {
                    noticeEntity = noticeModel.getDataList().get(0);
                }
                // The notice banner is used only when the code differs from CODE_NO_ACTION_PAGE
                // and at least one entry came back; for example, code 2040 with a full list still
                // shows the default image.
                if (!actionCode.equals(CODE_NO_ACTION_PAGE) && noticeEntity != null) {
                    loadExitDialog(false);
                } else {
                    loadExitDialog(true);
                }
            }
        }, null);
    }

    /**
     * When error is true there is no notice: the default drawable is shown, the detail label is
     * hidden and the banner gets no click handler. When it is false, noticeEntity must already be
     * set.
     */
    private void loadExitDialog(boolean error) {
        LeImageView actionimg = (LeImageView) findViewById(ResourceUtil.getIdResource(this, "banner_imageview"));
        TextView goToDetail = (TextView) findViewById(ResourceUtil.getIdResource(this, "go_to_detail"));
        if (error) {
            actionimg.loadImage(null, ResourceUtil.getDrawableResource(this, "action_default"));
            goToDetail.setVisibility(View.GONE);
        } else {
            actionimg.setScaleType(ImageView.ScaleType.FIT_XY);
            actionimg.loadImage(noticeEntity.getPic(), ResourceUtil.getDrawableResource(this, "action_default"));
            // The label text changes only when both the button name and the link are present;
            // otherwise the layout's own text stays.
            if (StringUtil.isNotNull(noticeEntity.getButtonName()) && StringUtil.isNotNull(noticeEntity.getUrlLink())) {
                goToDetail.setText(noticeEntity.getButtonName() + " >>");
            }
            actionimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LeDeviceUtil.isNetworkConnected(ExitDialogActivity.this)) {
                        // Without a link the tap does nothing, not even the statistics event.
                        if (StringUtil.isNotNull(noticeEntity.getUrlLink())) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("sdk_user", account);
                            params.put("notice_title", noticeEntity.getTitle());
                            params.put("notice_url_name", noticeEntity.getButtonName());
                            params.put("notice_type", noticeEntity.getType());
                            params.put("notice_id", noticeEntity.getId());
                            params.put("notice_open_type", noticeEntity.getOpenType());
                            LPAgent.onEvent(ExitDialogActivity.this, "notice_url_click", params);
                            LeLinkUtil.openBrowser(ExitDialogActivity.this, noticeEntity);
                        }
                    } else {
                        // A missing connection is checked before the link and reported with a top
                        // toast.
                        ToastUtil.showTopToast(ExitDialogActivity.this, getResources().getString(ResourceUtil.getStringResource(ExitDialogActivity.this, "sdk_net_error")));
                    }
                }
            });
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
