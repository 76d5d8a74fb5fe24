/*
 * Hosts the gift bag screen: reads the caller's identifiers from the launching intent, sets up the
 * shared action bar, and places a GameGiftBagFragment built from those values in the container. It
 * also exposes two static helpers that send a statistics event tagged with the user id; this
 * screen and the gift adapters call them.
 */
package com.le.legamesdk.activity.giftbag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeLogUtil;
import com.leplay.statistics.LPAgent;

import java.util.HashMap;
import java.util.Map;

public class GiftBagActivity extends FragmentActivity {
    public Intent intent;
    public String account = "";
    public String appid = "";
    public String sdkvn = "";
    public String channelid = "";
    public String mac = "";
    public String imei = "";
    public String packageName;
    private LeLogUtil log = LeLogUtil.getInstance("GiftBagActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // 从Intent获取参数
        account = intent.getStringExtra("USER_ID");
        appid = intent.getStringExtra("sdk_appid");
        sdkvn = intent.getStringExtra("sdk_versionname");
        channelid = intent.getStringExtra("sdk_channelid");
        mac = intent.getStringExtra("sdk_mac");
        imei = intent.getStringExtra("sdk_imei");
        packageName = intent.getStringExtra("sdk_packageName");
        // The layout must be set before initView, whose view lookups search it.
        setContentView(ResourceUtil.getLayoutResource(this, "sdk_giftbag_activity"));
        initView();
        // The show event is sent only after the screen and its fragment are set up.
        StatisticsShowEvent(this, account, "sdk_packslist_show");
    }

    private void initView() {
        LeMainViewParent leMainViewParent = (LeMainViewParent) findViewById(com.le.legamesdk.utils.ResourceUtil.getIdResource(this, "le_main_view_parent"));
        leMainViewParent.refreshView();
        LeMainViewActionBar leMainViewActionBar = (LeMainViewActionBar) findViewById(com.le.legamesdk.utils.ResourceUtil.getIdResource(this, "le_main_view_action_bar"));
        leMainViewActionBar.init("sdk_button_return_bg", "lesdk_giftbag_title", new LeMainViewActionBar.LeMainViewActionBarListener() {

            @Override
            public void onBack() {
                // Back finishes only this screen, while close asks LeActivityManager to close
                // every activity it tracks.
                LeActivityManager.finishActivity(GiftBagActivity.this);
            }

            @Override
            public void onClose() {
                LeActivityManager.closeAllActivity(GiftBagActivity.this);
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(
                ResourceUtil.getIdResource(this,
                        "sdk_giftbag_framcontainer"), new GameGiftBagFragment(account, appid, sdkvn, channelid, mac, imei, packageName));
        // Commits even if the activity state was already saved, in which case this fragment change
        // may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Both helpers build the same one-entry map, with sdk_user set to the given id, and differ
     * only in the event name the caller passes.
     */
    public static void StatisticsClickEvent(Context context, String userid, String eventName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sdk_user", userid);
        LPAgent.onEvent(context, eventName, params);
    }

    public static void StatisticsShowEvent(Context context, String userid, String eventName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sdk_user", userid);
        LPAgent.onEvent(context, eventName, params);
    }


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }


}
