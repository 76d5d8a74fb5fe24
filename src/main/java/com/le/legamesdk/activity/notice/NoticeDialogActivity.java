/*
 * Shows an in-game notice from the DetailDataModel passed in the intent, using a forced layout for
 * type "4" and a regular dismissible layout otherwise. Both layouts share setNoticeButton, which
 * logs a statistics event and opens the notice link when a network is present. The regular layout
 * adds a close button, an optional banner and a checkbox whose state setNoticeSwitch sends to the
 * notice-switch endpoint. A receiver for NOTICE_EXIT_RECEIVER closes either layout. For the forced
 * layout the back key is swallowed, so it cannot dismiss the notice.
 */
package com.le.legamesdk.activity.notice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.le.legamesdk.datamodel.DetailDataModel;
import com.le.legamesdk.network.UrlSet;
import com.le.legamesdk.utils.LeLinkUtil;
import com.le.legamesdk.utils.StringUtil;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.LeImageView;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeRequestString;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeDeviceUtil;
import com.le.tools.utils.LeLogUtil;
import com.leplay.statistics.LPAgent;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NoticeDialogActivity extends Activity {
    public static final String USER_ID = "USER_ID";
    public static final String SDK_ENTER_NOTICE = "SDK_ENTER_NOTICE";
    /**
     * Broadcast action that AutoUpdateActivity sends on a forced-update exit; this activity and
     * ExitDialogActivity finish when it arrives.
     */
    public static final String NOTICE_EXIT_RECEIVER = "NOTICE_EXIT_RECEIVER";

    private DetailDataModel noticeEntity;
    private String userId;
    private BroadcastReceiver exitReceiver;
    private LeLogUtil log = LeLogUtil.getInstance("NoticeDialogActivity");
    /**
     * Set only for type "4"; onKeyDown reads it to block the back key.
     */
    private boolean isForceNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver unregisters itself and clears the field, so onDestroy skips a
                // second unregister of the same receiver.
                if (null != exitReceiver) {
                    context.unregisterReceiver(this);
                    exitReceiver = null;
                }
                finish();
            }
        };
        // Registered before the layout is built, so the receiver exists for the whole life of the
        // activity.
        registerReceiver(exitReceiver, new IntentFilter(NOTICE_EXIT_RECEIVER));
        Intent intent = getIntent();
        noticeEntity = (DetailDataModel) intent.getSerializableExtra(SDK_ENTER_NOTICE);
        userId = intent.getStringExtra(USER_ID);

        // A null or empty type, and any type other than "4", fall through to the regular layout.
        if (!TextUtils.isEmpty(noticeEntity.getType())) {
            if (noticeEntity.getType().equals("4")) {
                isForceNotice = true;
                setContentView(ResourceUtil.getLayoutResource(this, "sdk_forcenotice_dialog"));
                initViewForce();
            } else {
                setContentView(ResourceUtil.getLayoutResource(this, "sdk_notice_dialog"));
                initView();
            }
        } else {
            setContentView(ResourceUtil.getLayoutResource(this, "sdk_notice_dialog"));
            initView();
        }
    }

    private void initViewForce() {
        LeMainViewParent leMainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_view_parent"));
        // The forced layout calls refreshView, while the regular one calls refreshRectView.
        leMainViewParent.refreshView();

        TextView mForceNoticeTitle = (TextView) findViewById(ResourceUtil.getIdResource(this, "sdk_forcenotice_title"));
        mForceNoticeTitle.setText(noticeEntity.getTitle());
        TextView mForceNoticeContent = (TextView) findViewById(ResourceUtil.getIdResource(this, "sdk_forcenotice_content"));
        mForceNoticeContent.setText(noticeEntity.getContent());
        Button mForceNoticeButton = (Button) findViewById(ResourceUtil.getIdResource(this, "sdk_forcenotice_updatebt"));
        // With no button name the layout's own label is kept, but the click handler is attached
        // either way.
        if (StringUtil.isNotNull(noticeEntity.getButtonName())) {
            mForceNoticeButton.setText(String.format(Locale.getDefault(), "%s >>", noticeEntity.getButtonName()));
        }
        setNoticeButton(mForceNoticeButton);
    }

    private void initView() {
        LeMainViewParent leMainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_view_parent"));
        leMainViewParent.refreshRectView();

        LeImageView bannerImageView = (LeImageView) findViewById(ResourceUtil.getIdResource(this, "banner_imageview"));
        // An empty picture URL hides the banner view entirely instead of showing the default
        // drawable.
        if (!TextUtils.isEmpty(noticeEntity.getPic())) {
            bannerImageView.loadImage(noticeEntity.getPic(), ResourceUtil.getDrawableResource(this, "action_default"));
        } else {
            bannerImageView.setVisibility(View.GONE);
        }
        TextView titleText = (TextView) findViewById(ResourceUtil.getIdResource(this, "banner_title_textview"));
        titleText.setText(noticeEntity.getTitle());
        TextView contentText = (TextView) findViewById(ResourceUtil.getIdResource(this, "banner_content_textview"));
        contentText.setText(noticeEntity.getContent());
        TextView noHint = (TextView) findViewById(ResourceUtil.getIdResource(this, "notips_textview"));
        ImageView closeButton = (ImageView) findViewById(ResourceUtil.getIdResource(this, "close_button"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView detailButton = (TextView) findViewById(ResourceUtil.getIdResource(this, "detail_button"));
        if (StringUtil.isNotNull(noticeEntity.getButtonName())) {
            detailButton.setText(String.format(Locale.getDefault(), "%s >>", noticeEntity.getButtonName()));
        }
        // The listener is set even when the link is empty; the button is then hidden just below,
        // so it cannot be tapped.
        setNoticeButton(detailButton);

        if (StringUtil.isEmptyString(noticeEntity.getUrlLink())) {
            detailButton.setVisibility(View.GONE);
        }
        CheckBox actionCheckBox = (CheckBox) findViewById(ResourceUtil.getIdResource(this, "tips_show_checkbox"));
        actionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // The box stays disabled until the request finishes, so repeated toggles cannot
                // send overlapping switch requests; both callbacks enable it again.
                buttonView.setEnabled(false);
                setNoticeSwitch(buttonView, isChecked);
            }
        });
    }

    /**
     * Posts the checkbox state for this notice as form data; on failure the check is not reverted,
     * and only a failure toast is shown.
     */
    private void setNoticeSwitch(final CompoundButton buttonView, boolean isChecked) {
        final String successToast = getResources().getString(ResourceUtil.getStringResource(this, "le_sdk_setting_notice_success"));
        final String failureToast = getResources().getString(ResourceUtil.getStringResource(this, "le_sdk_setting_notice_failure"));
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The userId parameter carries the device UUID, not the userId field from the intent.
        paramsMap.put("userId", LeDeviceUtil.getDeviceUuid(this));
        paramsMap.put("id", noticeEntity.getId());
        // A checked box sends "1" and an unchecked one sends "0".
        paramsMap.put("isTop", isChecked ? "1" : "0");
        paramsMap.put("packagename", getPackageName());
        LeRequestString request = LeRequestString.build(UrlSet.URL_NOTICE_SWITCH, paramsMap, LeHttp.RequestMethod.POST, LeHttp.RequestParamsMethod.FORM, false);
        LeHttp.post(this, request, new LeHttpCallBack<LeRequestString>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                log.i("onFailure---errorNo = " + errorNo + " strMsg = " + strMsg);
                // Error number -1 replaces the message with the network-error string. The toast
                // joins the two texts as "failure:message"; for example, failure text X and
                // message Y give "X:Y".
                if (errorNo == -1) {
                    strMsg = getResources().getString(ResourceUtil.getStringResource(NoticeDialogActivity.this, "sdk_net_error"));
                }
                Toast.makeText(NoticeDialogActivity.this, String.format(Locale.getDefault(), "%s:%s", failureToast, strMsg), Toast.LENGTH_SHORT).show();
                buttonView.setEnabled(true);
            }

            @Override
            public void onSuccess(LeResponse<LeRequestString> response) {

                // Only code 2000 with status "SUCC" shows the success toast; any other response is
                // silent but still re-enables the box.
                if (response.getCode() == 2000 && "SUCC".equals(response.getStatus())) {
                    Toast.makeText(NoticeDialogActivity.this, successToast, Toast.LENGTH_SHORT).show();
                }
                buttonView.setEnabled(true);
            }
        }, null);
    }

    /**
     * Shared by both layouts; the whole DetailDataModel is handed to LeLinkUtil.openBrowser, so
     * the link comes from the notice itself.
     */
    private void setNoticeButton(View detailButton) {
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while offline show a top toast and log no event.
                if (LeDeviceUtil.isNetworkConnected(NoticeDialogActivity.this)) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sdk_user", userId);
                    params.put("notice_title", noticeEntity.getTitle());
                    params.put("notice_url_name", noticeEntity.getButtonName());
                    params.put("notice_type", noticeEntity.getType());
                    params.put("notice_id", noticeEntity.getId());
                    params.put("notice_open_type", noticeEntity.getOpenType());
                    LPAgent.onEvent(NoticeDialogActivity.this, "notice_url_click", params);
                    LeLinkUtil.openBrowser(NoticeDialogActivity.this, noticeEntity);
                } else {
                    ToastUtil.showTopToast(NoticeDialogActivity.this, getResources().getString(ResourceUtil.getStringResource(NoticeDialogActivity.this, "sdk_net_error")));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != exitReceiver) {
            unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key for a forced notice; other keys and regular notices
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isForceNotice) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
