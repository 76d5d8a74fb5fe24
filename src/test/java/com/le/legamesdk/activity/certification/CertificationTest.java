package com.le.legamesdk.activity.certification;

import static com.le.legamesdk.SdkTestSupport.app;
import static com.le.legamesdk.SdkTestSupport.launchNext;
import static com.le.legamesdk.SdkTestSupport.settle;
import static com.le.legamesdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.le.accountoauth.LeAccountOauthSDK;
import com.le.accountoauth.utils.LeUserInfo;
import com.le.gameserver.GameServer;
import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.SdkTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    private static final String ZHANG_SAN_ID = "110101199003071233";
    private static final String UNREGISTERED_ID = "440301198808080017";

    private GameServer server;
    private LeGameSDK sdk;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = GameServer.start();
        sdk = SdkTestSupport.freshSdk();
    }

    @After
    public void tearDown() {
        server.stop();
        LeAccountOauthSDK.setPlayer(null, null, null, null);
    }

    @Test
    public void gameCertifiesItsPlayerOnce() {
        CertificationActivity screen = signInAndStart("1001");
        submit(screen, "张三", ZHANG_SAN_ID);
        waitFor("certification result", () -> !results.isEmpty());
        assertEquals("[success]", results.toString());
        assertEquals(text(screen, "le_sdk_certification_success_hint"), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        boolean[] certified = new boolean[1];
        sdk.getUserCertificationStatus(new LeGameSDK.CertificationStatusCallback() {
            public void onCertificationStatusSuccess(boolean result, boolean adult) {
                certified[0] = result && adult;
            }

            public void onCertificationStatusFailure(int code, String message) {
            }
        });
        waitFor("certified status", () -> certified[0]);
        sdk.startUserCertification(recorder());
        waitFor("already certified", () -> results.size() == 2);
        assertEquals("4004 该账号已认证", results.get(1));
    }

    @Test
    public void screenHintsWrongInputAndKeepsServerRefusals() {
        CertificationActivity screen = signInAndStart("1002");
        String[][] cases = {
                {"", ZHANG_SAN_ID, "le_sdk_certification_hint_name"},
                {"张", ZHANG_SAN_ID, "le_sdk_certification_hint_realname"},
                {"Zhang", ZHANG_SAN_ID, "le_sdk_certification_hint_realname"},
                {"张三丰张三丰张三丰张三", ZHANG_SAN_ID, "le_sdk_certification_hint_realname"},
                {"张三", "", "le_sdk_certification_hint_identity_num"},
                {"张三", "110101199003071234", "le_sdk_certification_hint_submit_rightinfo"},
                {"张三", "110101199002301233", "le_sdk_certification_hint_submit_rightinfo"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1]);
            assertEquals(c[0] + "/" + c[1], text(screen, c[2]), view(screen, "sdk_certification_hint_submint_rightinfo_tv", TextView.class).getText().toString());
        }
        View hint = view(screen, "sdk_certification_hint_submint_rightinfo_ly", View.class);
        assertEquals(View.VISIBLE, hint.getVisibility());

        submit(screen, "张三", UNREGISTERED_ID);
        assertEquals(View.GONE, hint.getVisibility());
        waitFor("2001 toast", () -> "姓名与身份证号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void usedNumberKeepsTheScreenAndThirdRefusalOpensTheErrorScreen() {
        submit(signInAndStart("1003"), "张三", ZHANG_SAN_ID);
        waitFor("first player certified", () -> !results.isEmpty());
        results.clear();

        CertificationActivity screen = signInAndStart("1004");
        submit(screen, "张三", ZHANG_SAN_ID);
        waitFor("2003 toast", () -> "该身份证号已被其他账号认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        submit(screen, "李四", UNREGISTERED_ID);
        waitFor("2001 toast", () -> "姓名与身份证号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        submit(screen, "李四", UNREGISTERED_ID);
        waitFor("error screen", () -> screen.isFinishing());
        assertTrue(results.isEmpty());

        CertificationErrorActivity error = launchNext(CertificationErrorActivity.class);
        view(error, "sdk_certification_error_closebt", View.class).performClick();
        assertTrue(error.isFinishing());
        error = Robolectric.buildActivity(CertificationErrorActivity.class).setup().get();
        view(error, "sdk_certification_error_closeiv", View.class).performClick();
        Robolectric.buildActivity(CertificationErrorActivity.class).setup().get().onBackPressed();
        assertEquals("[4003 认证申请提交次数过多, 4003 认证申请提交次数过多, 4003 认证申请提交次数过多]", results.toString());
    }

    @Test
    public void closeAndBackCancel() {
        CertificationActivity screen = signInAndStart("1005");
        view(screen, "sdk_certification_close", View.class).performClick();
        assertTrue(screen.isFinishing());
        sdk.startUserCertification(recorder());
        waitFor("screen again", () -> shadowOf(app()).peekNextStartedActivity() != null);
        screen = launchNext(CertificationActivity.class);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("[4002 用户取消实名认证, 4002 用户取消实名认证]", results.toString());

        // offline the status can't be asked, and the caller still hears back
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sdk.startUserCertification(recorder());
        assertEquals("4001 获取用户实名认证状态失败", results.get(2));
    }

    /** Signs a player in through the SDK and opens the screen with startUserCertification. */
    private CertificationActivity signInAndStart(String userId) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onResume(game);
        LeAccountOauthSDK.setPlayer(userId, "玩家" + userId, "token-" + userId, null);
        boolean[] signedIn = new boolean[1];
        sdk.doLogin(game, new LeGameSDK.LoginCallback() {
            public void onLoginSuccess(LeUserInfo userInfo) {
                signedIn[0] = true;
            }

            public void onLoginFailure(int errorCode, String errorMsg) {
            }

            public void onLoginCancel() {
            }
        }, false);
        waitFor("sign-in", () -> signedIn[0]);
        settle();
        sdk.startUserCertification(recorder());
        waitFor("certification screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return launchNext(CertificationActivity.class);
    }

    private LeGameSDK.CertificationCallback recorder() {
        return new LeGameSDK.CertificationCallback() {
            public void onCertificationSuccess() {
                results.add("success");
            }

            public void onCertificationFailure(int code, String message) {
                results.add(code + " " + message);
            }
        };
    }

    private static void submit(Activity screen, String name, String number) {
        view(screen, "sdk_certification_hint_identity_name_ed", EditText.class).setText(name);
        view(screen, "sdk_certification_hint_identity_num_ed", EditText.class).setText(number);
        view(screen, "sdk_certification_submit_bt", View.class).performClick();
    }

    private static <T extends View> T view(Activity screen, String id, Class<T> type) {
        return type.cast(screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())));
    }

    private static String text(Activity screen, String name) {
        return screen.getString(screen.getResources().getIdentifier(name, "string", screen.getPackageName()));
    }
}
