/*
 * Shows one gift bag's details and lets the user claim it or copy its code. onCreate reads the
 * gift id, channel number and account from the launching intent, puts the last two into
 * headerParams, binds the views in initView and then calls loadData. loadData posts a
 * RequestForDetail, and on success setView fills the views and caches status and code. The claim
 * button's handler reads those cached values: status 0 posts a RequestForRobCode, and status -1
 * copies the decrypted code. A successful claim broadcasts a list-refresh action, reloads the
 * details and shows the new code in a dialog.
 */
package com.le.legamesdk.activity.giftbag;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.le.legamesdk.activity.giftbag.decrypt.DES;
import com.le.legamesdk.datamodel.GameGiftBaseModel;
import com.le.legamesdk.network.UrlSet;
import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.legamesdk.widget.RoundRectImageView;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeRequestBase;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeLoadImageUtil;

import java.util.HashMap;
import java.util.Map;

public class GameGiftBagDetailActivity extends Activity {
    private TextView mGiftbagTitle;
    private TextView mGiftbagLeft;
    private Button mRobButton;
    private RoundRectImageView mAppIcon;
    private TextView mGiftbagContent;
    private TextView mGiftbagUseMethod;
    private TextView mGiftbagTime;
    private TextView mGiftbagOrigin;
    private LinearLayout mGiftBag_DetailLy;
    /**
     * Starts empty and becomes the "sdk_giftbag_appid" extra, which getStringExtra returns as null
     * when absent. Both loadData and the click handler send nothing when it is empty or null.
     */
    private String giftid = "";
    /**
     * Claim state from the last detail response. -1 shows a code with a copy button, 0 is
     * claimable, and 1 and 2 disable the button. It is 0 until a response arrives.
     */
    private int status;
    /**
     * Code string from the last detail response, kept undecoded. It goes through DES.decryptDES
     * both for display and for copying.
     */
    private String code;
    private TextView mErrorText;
    private TextView mDetail_beleft;
    private TextView mDetail_beleft_numhint;
    public Intent intent;
    private String account;
    /**
     * Extra values passed with every LeHttp.post in this activity. onCreate replaces this map, so
     * it holds only the account and channelno keys.
     */
    HashMap<String, String> headerParams = new HashMap<String, String>();
    private String channelno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "sdk_giftbagdetail_layout"));
        // The extras are read before anything else, because the statistics event and headerParams
        // both need account and channelno.
        intent=getIntent();
        giftid=intent.getStringExtra("sdk_giftbag_appid");
        channelno=intent.getStringExtra("channelno");
        account=intent.getStringExtra("account");
        GiftBagActivity.StatisticsShowEvent(GameGiftBagDetailActivity.this,account,"sdk_detalpacks_show");
        headerParams=new HashMap<>();
        headerParams.put("account", account);
        headerParams.put("channelno", channelno);
        // initView must run before loadData so that the views setView writes to are already bound
        // when the response arrives.
        initView();
        loadData();
    }

    private void loadData() {
        // With no gift id, no request is made and the screen keeps its layout defaults.
        if (!TextUtils.isEmpty(giftid)) {
            RequestForDetail request=RequestForDetail.build(giftid);
            LeHttp.post(this, request, new LeHttpCallBack<GameGiftBaseModel.GiftBagDetail>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    // A failure only reveals the error text, using the network-error string from
                    // the second ResourceUtil class. The detail views stay unfilled.
                    if(mErrorText!=null){
                        mErrorText.setVisibility(View.VISIBLE);
                        mErrorText.setText(com.letv.lepaysdk.utils.ResourceUtil.getStringResource(GameGiftBagDetailActivity.this,"sdk_net_error"));
                    }
                }

                @Override
                public void onSuccess(LeResponse<GameGiftBaseModel.GiftBagDetail> leResponse) {
                    // The entity is passed on without a check, and setView ignores a null one.
                    GameGiftBaseModel.GiftBagDetail detail=leResponse.getEntity();
                    setView(detail);
                }
            },headerParams);
        }
    }

    /**
     * Copies the response fields into the views and sets the button and count label from status.
     * For -1, the count label is reused to show the decrypted code and the count hint is hidden.
     * For 0, 1 and 2, it shows leftcount padded with spaces, so leftcount 15 gives " 15 ". Any
     * other status leaves the button and label as they were.
     */
    private void setView(GameGiftBaseModel.GiftBagDetail detail) {
        if(detail!=null){
            code = detail.code;
            status = detail.status;
            mGiftbagTitle.setText(detail.name);
            mGiftbagContent.setText(detail.content);
            mGiftbagUseMethod.setText(detail.usemethod);
            // The end time is shown after a fixed text label.
            mGiftbagTime.setText("截止到 "+detail.endtime);
            mGiftbagOrigin.setText(detail.origin);
            new LeLoadImageUtil(mAppIcon).execute(detail.icon.url);
            if(status==-1){
                mDetail_beleft.setText(ResourceUtil.getStringResource(this, "sdk_giftbag_code"));
                mDetail_beleft_numhint.setVisibility(View.GONE);
                // If decryption throws, the stack trace is printed and the label keeps its
                // previous text.
                try {
                    mGiftbagLeft.setText(DES.decryptDES(code));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRobButton.setText(ResourceUtil.getStringResource(this, "sdk_giftbag_copycode"));
                mRobButton.setEnabled(true);
            }else if(status==0){
                mRobButton.setText(ResourceUtil.getStringResource(this, "sdk_giftbag_rabgiftbag"));
                mRobButton.setEnabled(true);
                mGiftbagLeft.setText(" "+detail.leftcount+" ");
            }else if(status==1){
                mRobButton.setText(ResourceUtil.getStringResource(this, "sdk_giftbag_rabempty"));
                // Statuses 1 and 2 grey the text with the "cccccc" colour resource and disable the
                // button, so its click handler cannot run.
                mRobButton.setTextColor(getResources().getColor(com.letv.lepaysdk.utils.ResourceUtil.getColorResource(this,"cccccc")));
                mRobButton.setEnabled(false);
                mGiftbagLeft.setText(" "+detail.leftcount+" ");
            }else if(status==2){
                mRobButton.setText(ResourceUtil.getStringResource(this, "sdk_giftbag_alreadypast"));
                mRobButton.setTextColor(getResources().getColor(com.letv.lepaysdk.utils.ResourceUtil.getColorResource(this,"cccccc")));
                mRobButton.setEnabled(false);
                mGiftbagLeft.setText(" "+detail.leftcount+" ");
            }
        }
    }

    /**
     * Binds every view by resource name, wires the action bar so back finishes only this activity
     * and close closes all activities through LeActivityManager, and installs the claim button
     * handler.
     */
    private void initView() {
        LeMainViewParent leMainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_view_parent"));
        leMainViewParent.refreshView();
        LeMainViewActionBar leMainViewActionBar = (LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this, "le_main_view_action_bar"));
        leMainViewActionBar.init("sdk_button_return_bg", "lesdk_giftbag_title", new LeMainViewActionBar.LeMainViewActionBarListener() {
            @Override
            public void onBack() {
                LeActivityManager.finishActivity(GameGiftBagDetailActivity.this);
            }

            @Override
            public void onClose() {
                LeActivityManager.closeAllActivity(GameGiftBagDetailActivity.this);
            }
        });

        mGiftBag_DetailLy= (LinearLayout) findViewById(ResourceUtil.getIdResource(this, "sdk_giftbag_detail_ly"));
        mAppIcon= (RoundRectImageView) findViewById(ResourceUtil.getIdResource(this, "sdk_giftbag_detail_ic"));
        mGiftbagTitle= (TextView) findViewById(ResourceUtil.getIdResource(this, "sdk_giftbag_detail_title"));
        mGiftbagLeft= (TextView) findViewById(ResourceUtil.getIdResource(this, "sdk_giftbagdetail_leftnum"));
        mGiftbagContent= (TextView) findViewById(ResourceUtil.getIdResource(this, "sdk_giftbag_detail_content"));
        mGiftbagUseMethod= (TextView) findViewById(ResourceUtil.getIdResource(this, "sdk_giftbag_detail_usemethod"));
        mGiftbagTime= (TextView) findViewById(ResourceUtil.getIdResource(this, "sdk_giftbag_detail_time"));
        mGiftbagOrigin= (TextView) findViewById(ResourceUtil.getIdResource(this, "sdk_giftbag_detail_origin"));
        mRobButton= (Button) findViewById(ResourceUtil.getIdResource(this, "sdk_giftbagdetail_robbutton"));
        mErrorText= (TextView) findViewById(ResourceUtil.getIdResource(this, "error_txt"));
        mDetail_beleft= (TextView) findViewById(com.letv.lepaysdk.utils.ResourceUtil.getIdResource(this, "sdk_giftbag_detail_beleft"));
        mDetail_beleft_numhint= (TextView) findViewById(com.letv.lepaysdk.utils.ResourceUtil.getIdResource(this, "sdk_giftbag_detail_beleft_gehint"));
        mRobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is counted for statistics before the status is checked, so it is
                // recorded whichever branch runs.
                GiftBagActivity.StatisticsClickEvent(GameGiftBagDetailActivity.this,account,"sdk_detalpacks_receiveclick");
                // Only status 0 starts a claim and only -1 copies. Any other status does nothing
                // beyond the statistics event.
                if(!TextUtils.isEmpty(giftid)&&status==0){
                    RequestForRobCode  requestForRobCode=RequestForRobCode.build(giftid);
                    LeHttp.post(GameGiftBagDetailActivity.this, requestForRobCode, new LeHttpCallBack<GameGiftBaseModel.GiftBagDetail>() {
                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            ToastUtil.showToast(GameGiftBagDetailActivity.this,ResourceUtil.getStringResource(GameGiftBagDetailActivity.this, "sdk_giftbag_getfaliure"));
                        }

                        @Override
                        public void onSuccess(LeResponse<GameGiftBaseModel.GiftBagDetail> leResponse) {
                            // The local broadcast with action com.sdk.giftbag.refreshdetaillist
                            // reaches only receivers registered in this app process.
                            Intent intent=new Intent();
                            intent.setAction("com.sdk.giftbag.refreshdetaillist");
                            LocalBroadcastManager.getInstance(GameGiftBagDetailActivity.this).sendBroadcast(intent);
                            GameGiftBaseModel.GiftBagDetail response=leResponse.getEntity();
                            // Reloading fetches the new status from the server, which switches the
                            // button to its copy state. The dialog takes its code and times from
                            // the claim response, not from the reload.
                            loadData();
                            GiftBagShowDialog dialog=new GiftBagShowDialog(GameGiftBagDetailActivity.this,response.code,response.starttime,response.endtime);
                            dialog.show();
                        }
                    },headerParams);
                }else if(!TextUtils.isEmpty(giftid)&&status==-1){
                    // Starts from the stored value, so if decryption throws, the undecoded code is
                    // copied instead.
                    String copyCode=code;
                    try {
                        copyCode=DES.decryptDES(code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ClipboardManager mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("copeCode",copyCode );
                    mClipboard.setPrimaryClip(clip);
                    ToastUtil.showToast(GameGiftBagDetailActivity.this,ResourceUtil.getStringResource(GameGiftBagDetailActivity.this, "sdk_giftbag_copecode_hint"));
                }
            }
        });
    }

    /**
     * 获取礼包详情基类
     */

    public static class RequestForDetail extends LeRequestBase {

        private String giftid;

        public RequestForDetail(String giftid) {
            this.giftid = giftid;
        }

        public static RequestForDetail build(String giftid) {

            return new RequestForDetail(giftid);
        }
        /**
         * Sends the gift id as the single parameter "id".
         */
        @Override
        public Map<String, String> getParams() {
            Map<String,String> paramsMap = new HashMap<>();
            paramsMap.put("id",giftid);
            return paramsMap;
        }

        @Override
        public LeHttp.RequestMethod getRequestMethod() {
            return LeHttp.RequestMethod.GET;
        }

        @Override
        public LeHttp.RequestParamsMethod getRequestParamsMethod() {
            return LeHttp.RequestParamsMethod.FORM;
        }

        @Override
        public Class getRequestClass() {
            return GameGiftBagDetailActivity.class;
        }

        /**
         * This URL is the only thing that differs from RequestForRobCode. Both requests parse the
         * reply the same way.
         */
        @Override
        public String getUrl() {
            return UrlSet.URL_GAMEGIFTBAG_GIFTDETIAL;
        }

        /**
         * Returns false, so this request declares no caching.
         */
        @Override
        public boolean getNeedCache() {
            return false;
        }

        @Override
        public TypeToken getTypeToken() {
            // The anonymous subclass keeps the full generic type, so the body is parsed as
            // LeResponse of GiftBagDetail, the type the callbacks receive.
            return new TypeToken<LeResponse<GameGiftBaseModel.GiftBagDetail>>(){};
        }
    }

    /**
     * 抢礼包码基类
     */
    public static class RequestForRobCode extends LeRequestBase {

        private String giftid;

        public RequestForRobCode(String giftid) {
            this.giftid = giftid;
        }

        public static RequestForRobCode build(String giftid) {

            return new RequestForRobCode(giftid);
        }
        /**
         * Same single "id" parameter as RequestForDetail.
         */
        @Override
        public Map<String, String> getParams() {
            Map<String,String> paramsMap = new HashMap<>();
            paramsMap.put("id",giftid);
            return paramsMap;
        }

        @Override
        public LeHttp.RequestMethod getRequestMethod() {
            return LeHttp.RequestMethod.GET;
        }

        @Override
        public LeHttp.RequestParamsMethod getRequestParamsMethod() {
            return LeHttp.RequestParamsMethod.FORM;
        }

        @Override
        public Class getRequestClass() {
            return GameGiftBagDetailActivity.class;
        }

        /**
         * Claim endpoint. On success, the activity reads the code, start time and end time from
         * the returned GiftBagDetail for the dialog.
         */
        @Override
        public String getUrl() {
            return UrlSet.URL_GAMEGIFTBAG_ROBGIFTBAG;
        }

        @Override
        public boolean getNeedCache() {
            return false;
        }

        @Override
        public TypeToken getTypeToken() {
            return new TypeToken<LeResponse<GameGiftBaseModel.GiftBagDetail>>(){};
        }
    }
}
