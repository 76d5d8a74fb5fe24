package com.le.legamesdk;

import static com.le.legamesdk.SdkTestSupport.app;
import static com.le.legamesdk.SdkTestSupport.settle;
import static com.le.legamesdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.le.accountoauth.LeAccountOauthSDK;
import com.le.accountoauth.activity.LeWebViewActivity;
import com.le.accountoauth.utils.LeUserInfo;
import com.le.gameserver.GameServer;
import com.le.legamesdk.activity.certification.CertificationActivity;
import com.le.legamesdk.activity.homepage.LeSDKMainActivity;
import com.le.legamesdk.activity.notice.AutoUpdateActivity;
import com.le.legamesdk.activity.notice.ExitDialogActivity;
import com.le.legamesdk.activity.notice.NoticeDialogActivity;
import com.le.legamesdk.datamodel.CertificationModel;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;
import com.letv.lepaysdk.LetvPayOathSDK;
import com.letv.lepaysdk.smart.LePayInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The caller API driven as a game drives it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeGameSDKTest {
    static final String UPGRADE = "{\"upgrade\":\"1\",\"updateType\":\"%s\",\"content\":\"新版本\",\"downloadurl\":\"http://download.sdk-host.example/g.apk\"}";
    GameServer server;
    LeGameSDK sdk;
    Activity game;
    final List<String> events = new ArrayList<>();
    final LeGameSDK.ActionCallBack action = () -> events.add("exitApp");
    final LeGameSDK.PayCallback pay = (status, info) -> events.add("pay:" + status);
    final LeGameSDK.LoginCallback login = new LeGameSDK.LoginCallback() {
        public void onLoginSuccess(LeUserInfo user) { events.add("login:" + user.getUserId()); }
        public void onLoginFailure(int code, String msg) { events.add("fail:" + code + msg); }
        public void onLoginCancel() { events.add("cancel"); }
    };
    final LeGameSDK.ExitCallback exit = new LeGameSDK.ExitCallback() {
        public void onSdkExitConfirmed() { events.add("quit"); }
        public void onSdkExitCanceled() { events.add("stay"); }
    };

    @Before
    public void setUp() {
        server = GameServer.start();
        sdk = SdkTestSupport.freshSdk();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onResume(game);
    }

    @After
    public void tearDown() {
        server.stop();
        LetvPayOathSDK.setAnswerForTest("FAILT");
        LeAccountOauthSDK.setPlayer(null, null, null, null);
    }

    void await(String event) { waitFor(event, () -> events.contains(event)); }

    <T extends Activity> T launch(Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> {
            Intent top = shadowOf(app()).peekNextStartedActivity();
            return top != null && top.getComponent().getClassName().equals(cls.getName());
        });
        return SdkTestSupport.launchNext(cls);
    }

    static Intent next(Class<?> cls) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static View window(int childId) {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.findViewById(childId) != null) return v;
        }
        return null;
    }

    static void touch(View v, int action, int x, long t0, long dt) {
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + dt, action, x, 200, 0));
    }

    void signIn(String userId, String name) {
        LeAccountOauthSDK.setPlayer(userId, name, "tok-" + userId, "");
        sdk.doLogin(game, login, false);
        await("login:" + userId);
        waitFor("red-dot flags", () -> app().getSharedPreferences("letvsdk", 0).contains(userId + "_timeStamp"));
    }

    LePayInfo order(String userId) {
        LePayInfo info = new LePayInfo();
        info.setLetv_user_id(userId);
        info.setPrice("6.00");
        return info;
    }

    @Test
    public void onCreateShowsTheEnterNoticeThenTheUpdate() {
        server.set("upgrade", String.format(UPGRADE, "normal"));
        sdk.onCreate(game, action);
        AutoUpdateActivity update = launch(AutoUpdateActivity.class); // started after the notice
        NoticeDialogActivity notice = launch(NoticeDialogActivity.class);
        assertEquals("冬季版本更新公告", ((TextView) notice.findViewById(R.id.banner_title_textview)).getText().toString());
        notice.findViewById(R.id.detail_button).performClick();
        assertEquals("http://www.sdk-host.example/notice/1.html", next(LeWebViewActivity.class).getStringExtra("URL"));
        notice.findViewById(R.id.tips_show_checkbox).performClick();
        waitFor("switch answer", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        update.findViewById(R.id.auto_update_next_update_now).performClick();
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://download.sdk-host.example/g.apk", browser.getDataString());
        assertTrue(update.isFinishing());

        // "don't show again" holds for the next start: 2040, no notice, and no update now either
        server.set("upgrade", "{\"upgrade\":\"0\"}");
        sdk.onDestory(game);
        sdk.onCreate(game, action);
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void forcedNoticeBlocksBackAndUpdate_code2040StillChecksForcedUpdate() {
        server.set("notice", "[{\"id\":\"9\",\"type\":\"4\",\"title\":\"停服维护\",\"content\":\"维护中\",\"buttonName\":\"官网\",\"urlLink\":\"http://www.sdk-host.example/m.html\",\"openType\":\"outer\"}]");
        server.set("upgrade", String.format(UPGRADE, "must"));
        sdk.onCreate(game, action);
        NoticeDialogActivity forced = launch(NoticeDialogActivity.class);
        assertEquals("官网 >>", ((TextView) forced.findViewById(R.id.sdk_forcenotice_updatebt)).getText().toString());
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(forced.isFinishing());
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity()); // no update check after a forced notice

        server.set("notice", "[]");
        sdk.onDestory(game);
        sdk.onCreate(game, action);
        AutoUpdateActivity update = launch(AutoUpdateActivity.class);
        assertEquals(View.GONE, update.findViewById(R.id.auto_update_next_say_btn).getVisibility());
        update.onBackPressed();
        assertEquals(List.of("exitApp"), events);
        assertTrue(update.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isFinishing()); // NOTICE_EXIT_RECEIVER
    }

    @Test
    public void loginWelcomesGrantsFirstLoginCouponThenSignsIn() {
        signIn("u1", "玩家一");
        assertTrue(ShadowToast.showedToast("欢迎回来，玩家一"));
        waitFor("coupon toast", () -> ShadowToast.showedToast("恭喜您获得代金券\n新用户3元代金券"));
        assertNull(shadowOf(app()).getNextStartedActivity()); // certification is off
    }

    @Test
    public void loginFailureAndCancelReachTheCallback() {
        LeAccountOauthSDK.setFailure(1001, "密码错误");
        sdk.doLogin(game, login, false);
        await("fail:1001密码错误");
        LeAccountOauthSDK.setPlayer(null, null, null, null);
        sdk.doLogin(game, login, true);
        await("cancel");
    }

    @Test
    public void certificationFollowsTheSwitchOfEachOperation() {
        server.set("certConfig", "{\"name_auth_enable\":\"1\",\"name_auth_pay_enable\":\"0\"}");
        LeAccountOauthSDK.setPlayer("u3", "玩家三", "tok-u3", "");
        sdk.doLogin(game, login, false);
        CertificationActivity cert = launch(CertificationActivity.class);
        assertFalse(events.contains("login:u3"));
        cert.onBackPressed();
        await("login:u3");
        sdk.doPay(game, order("u3"), pay);
        await("pay:FAILT");
        assertNull("PAY switch off: no certification", shadowOf(app()).getNextStartedActivity());

        server.set("certConfig", "{\"name_auth_enable\":\"0\",\"name_auth_pay_enable\":\"1\"}");
        events.clear();
        sdk.doPay(game, order("u3"), pay);
        launch(CertificationActivity.class).onBackPressed();
        await("pay:NOCERTIFIED");

        // a certified user gets 4004 "already certified", which goes on to pay
        LeHttp.post(game, CertificationModel.CertificationNameAuthRequest.build("mobile_sdk", "accessToken", "tok-u3", "张三", "110101199003071233"),
                new LeHttpCallBack<Object>() {
                    public void onSuccess(LeResponse<Object> r) { events.add("certified"); }
                    public void onFailure(int code, String msg) { events.add("cert:" + code); }
                }, null);
        await("certified");
        sdk.doPay(game, order("u3"), pay);
        await("pay:FAILT");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void paySuccessShowsCouponAndFloatingBulletin() {
        signIn("u1", "玩家一");
        LetvPayOathSDK.setAnswerForTest("SUCCESS");
        sdk.doPay(game, order("u1"), pay);
        await("pay:SUCCESS");
        waitFor("pay coupon", () -> ShadowToast.showedToast("充值成功，赠送您代金券\n充值返利2元代金券"));
        waitFor("bulletin", () -> window(R.id.le_float_bulletin_content) != null);
        View bulletin = window(R.id.le_float_bulletin_content);
        assertEquals("充值满30元可领取限定时装", ((TextView) bulletin.findViewById(R.id.le_float_bulletin_content)).getText().toString());
        bulletin.findViewById(R.id.le_float_bulletin_link).performClick();
        assertEquals("http://www.sdk-host.example/activity/3.html?from=pay&userId=u1&appId=10001",
                next(LeWebViewActivity.class).getStringExtra("URL"));
        assertNull(bulletin.getParent());

        events.clear();
        sdk.doPay(game, order("u1"), pay);
        await("pay:SUCCESS");
        waitFor("bulletin again", () -> bulletin.getParent() != null);
        bulletin.findViewById(R.id.le_float_bulletin_close_icon).performClick();
        assertNull(bulletin.getParent());
    }

    @Test
    public void payAfterACancelledSignInShowsTheBallOnResume() {
        sdk.doLogin(game, login, false);
        await("cancel");
        sdk.doPay(game, order("u9"), pay);
        await("pay:FAILT");
        sdk.onResume(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100)); // the ball's fold timer runs
        assertNotNull(window(R.id.floating_imageView));
    }

    @Test
    public void floatingBallShowsHidesOpensButtonsAndSnapsToAnEdge() {
        server.set("gifts", "[]"); // no new gift: only the gift dot stays off
        signIn("u1", "玩家一");
        sdk.onResume(game);
        View layout = window(R.id.floating_imageView);
        View ball = layout.findViewById(R.id.floating_imageView);
        long t = SystemClock.uptimeMillis();
        touch(ball, MotionEvent.ACTION_DOWN, 10, t, 0);
        touch(ball, MotionEvent.ACTION_UP, 10, t, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View row = layout.findViewById(R.id.floating_btns_right); // the ball starts at the left edge
        assertTrue(row.isShown());
        assertEquals(View.VISIBLE, row.findViewById(R.id.personal_right_red_dot).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.gift_right_red_dot).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_right_red_dot).getVisibility());
        row.findViewById(R.id.gift).performClick();
        Intent centre = next(LeSDKMainActivity.class);
        assertEquals("gift", centre.getStringExtra("sdk_goto"));
        assertEquals("u1", centre.getStringExtra("sdk_account"));
        assertEquals("10001", centre.getStringExtra("sdk_appid"));      // manifest meta-data
        assertEquals("36", centre.getStringExtra("sdk_channelid"));     // src/test/assets/le_channel
        assertEquals("36", sdk.getFromAssets("le_channel"));
        row.findViewById(R.id.service).performClick();
        assertTrue(next(LeWebViewActivity.class).getStringExtra("URL").contains("userid=u1"));

        sdk.onPause(game);
        assertEquals(View.GONE, layout.getVisibility());
        sdk.onResume(game);
        assertEquals(View.VISIBLE, layout.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100)); // buttons fold away
        assertFalse(row.isShown());
        t = SystemClock.uptimeMillis();
        touch(ball, MotionEvent.ACTION_DOWN, 10, t, 0);
        touch(ball, MotionEvent.ACTION_MOVE, 100, t, 20);
        touch(ball, MotionEvent.ACTION_MOVE, 200, t, 40);
        touch(ball, MotionEvent.ACTION_UP, 200, t, 60);
        int width = app().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, ((WindowManager.LayoutParams) layout.getLayoutParams()).x);
    }

    @Test
    public void exitDialogShowsQuitNoticeAndReportsTheChoice() {
        sdk.onExit(game, exit);
        ExitDialogActivity dialog = launch(ExitDialogActivity.class);
        View banner = dialog.findViewById(R.id.banner_imageview);
        waitFor("quit notice", banner::hasOnClickListeners);
        banner.performClick();
        assertEquals("http://www.sdk-host.example/notice/2.html", shadowOf(app()).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.continue_game).performClick();
        assertEquals(List.of("stay"), events);
        assertTrue(dialog.isFinishing());

        sdk.onExit(game, exit);
        launch(ExitDialogActivity.class).findViewById(R.id.close_button).performClick();
        assertEquals(List.of("stay", "quit"), events);
    }

    @Test
    public void exitWithoutQuitNoticeShowsTheDefaultBanner_backCancels() {
        server.set("quitNotice", "[]");
        sdk.onExit(game, exit);
        ExitDialogActivity dialog = launch(ExitDialogActivity.class);
        View detail = dialog.findViewById(R.id.go_to_detail);
        waitFor("code 2040", () -> detail.getVisibility() == View.GONE);
        View banner = dialog.findViewById(R.id.banner_imageview);
        assertFalse(banner.hasOnClickListeners());
        assertNotNull(((ImageView) banner).getDrawable());
        dialog.onBackPressed();
        assertEquals(List.of("stay"), events);
    }
}
