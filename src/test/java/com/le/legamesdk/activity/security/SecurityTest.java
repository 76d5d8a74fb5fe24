/*
 * Drives the wallet, phone-binding and pay-password screens under Robolectric against a GameServer
 * that is started before each test and stopped after it. Small helpers find views by resource name
 * and read or set their text. The first test walks the whole chain, from wallet to binding to
 * password and back to a refreshed wallet, checking the extras each screen hands to the next. The
 * other two tests open one screen directly and check its input messages, including that bad input
 * keeps the screen open.
 */
package com.le.legamesdk.activity.security;

import static com.le.legamesdk.SdkTestSupport.app;
import static com.le.legamesdk.SdkTestSupport.launchNext;
import static com.le.legamesdk.SdkTestSupport.settle;
import static com.le.legamesdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.le.gameserver.GameServer;
import com.le.legamesdk.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Wallet, phone binding and pay password, driven through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Sent as USER_ID to every screen; the wallet test expects the server to report this user with
     * a balance of 12.50, no bound phone and no password.
     */
    private static final String USER = "u-security";
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Views are addressed by resource name through ResourceUtil.getIdResource rather than by R
     * constants.
     */
    private static View view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getIdResource(activity, id));
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * setText writes straight into the field without key events, which is enough for screens that
     * read the text when a button is clicked.
     */
    private static void type(Activity activity, String id, String value) {
        ((TextView) view(activity, id)).setText(value);
    }

    /**
     * setClass fills in the target, so callers pass an Intent holding only extras; setup() runs
     * the activity through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
    }

    @Test
    public void walletLeadsThroughBindingAndPassword() {
        // The controller is kept, not just the activity, so the test can pause and resume the
        // wallet later to make it reload its info.
        ActivityController<LePaySafeActivity> controller = Robolectric.buildActivity(LePaySafeActivity.class,
                new Intent(app(), LePaySafeActivity.class).putExtra("USER_ID", USER)).setup();
        LePaySafeActivity wallet = controller.get();
        waitFor("wallet info", () -> text(wallet, "le_sdk_pay_safe_balance").equals("12.50"));
        assertEquals("未绑定", text(wallet, "le_sdk_pay_safe_phone"));
        assertEquals("未设置", text(wallet, "le_sdk_pay_safe_password"));

        // no phone yet: the password row asks for the phone first, with the password step after it
        view(wallet, "le_sdk_pay_safe_password_row").performClick();
        BindingPhoneActivity binding = launchNext(BindingPhoneActivity.class);
        // The default of false makes a missing extra fail; true marks that the password step
        // follows binding.
        assertTrue(binding.getIntent().getBooleanExtra("IS_HAS_NEXT", false));
        type(binding, "le_sdk_binding_phone_edit", "13800138000");
        view(binding, "le_sdk_binding_get_code_button").performClick();
        // Sending the code runs in the background, so the test polls the server and then types the
        // exact code the server issued.
        waitFor("code sent", () -> server.lastVerificationCode("13800138000") != null);
        type(binding, "le_sdk_binding_code_edit", server.lastVerificationCode("13800138000"));
        view(binding, "le_sdk_binding_submit_button").performClick();
        waitFor("bound", binding::isFinishing);
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());

        // Because IS_HAS_NEXT was set, finishing the binding starts SetPasswordActivity for the
        // same user, showing the phone just bound.
        SetPasswordActivity password = launchNext(SetPasswordActivity.class);
        assertEquals(USER, password.getIntent().getStringExtra("USER_ID"));
        assertEquals("已绑定手机：13800138000", text(password, "le_sdk_set_password_phone"));
        type(password, "le_sdk_set_password_edit", "246810");
        type(password, "le_sdk_set_password_again_edit", "246810");
        view(password, "le_sdk_set_password_submit_button").performClick();
        waitFor("password set", password::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

        // back on the wallet the info is read again
        controller.pause().resume();
        waitFor("wallet refreshed", () -> text(wallet, "le_sdk_pay_safe_password").equals("已设置"));
        assertEquals("13800138000", text(wallet, "le_sdk_pay_safe_phone"));
        // Once a phone is bound, the password row goes straight to SetPasswordActivity and passes
        // the phone as BOUND_PHONE.
        view(wallet, "le_sdk_pay_safe_password_row").performClick();
        SetPasswordActivity again = launchNext(SetPasswordActivity.class);
        assertEquals("13800138000", again.getIntent().getStringExtra("BOUND_PHONE"));
        view(wallet, "le_sdk_pay_safe_phone_row").performClick();
        BindingPhoneActivity rebind = launchNext(BindingPhoneActivity.class);
        // The default of true makes a missing extra fail; the phone row opens binding with no step
        // after it.
        assertFalse(rebind.getIntent().getBooleanExtra("IS_HAS_NEXT", true));
    }

    @Test
    public void bindingChecksNumberAndCodeAndEndsWithoutNextStep() {
        BindingPhoneActivity binding = open(BindingPhoneActivity.class, new Intent().putExtra("USER_ID", USER));
        // Each row holds a phone, a code and the expected hint: an empty phone, then an 11-digit
        // number starting with 2, which is rejected as a format error.
        String[][] cases = {
                {"", "123456", "手机号不能为空"},
                {"23800138000", "123456", "请输入正确的11位手机号"},
        };
        // a bad number stops both buttons
        for (String[] c : cases) {
            type(binding, "le_sdk_binding_phone_edit", c[0]);
            type(binding, "le_sdk_binding_code_edit", c[1]);
            view(binding, "le_sdk_binding_get_code_button").performClick();
            view(binding, "le_sdk_binding_submit_button").performClick();
            settle();
            // The typed phone is used as the assertion message, so a failure names the case.
            assertEquals(c[0], View.VISIBLE, view(binding, "le_sdk_binding_hint_text").getVisibility());
            assertEquals(c[0], c[2], text(binding, "le_sdk_binding_hint_text"));
        }
        // No code was recorded for the rejected number, so get-code never reached the server.
        assertNull(server.lastVerificationCode("23800138000"));
        type(binding, "le_sdk_binding_phone_edit", "13800138000");
        type(binding, "le_sdk_binding_code_edit", "");
        view(binding, "le_sdk_binding_submit_button").performClick();
        // This is asserted right after the click, with no wait, so the empty-code check must
        // happen on the click itself.
        assertEquals("验证码不能为空", text(binding, "le_sdk_binding_hint_text"));

        // a wrong code shows the server's message and keeps the screen
        type(binding, "le_sdk_binding_code_edit", "000000");
        view(binding, "le_sdk_binding_submit_button").performClick();
        waitFor("server refusal", () -> text(binding, "le_sdk_binding_hint_text").equals("验证码错误"));
        assertFalse(binding.isFinishing());

        view(binding, "le_sdk_binding_get_code_button").performClick();
        waitFor("code sent", () -> server.lastVerificationCode("13800138000") != null);
        // Asking for a new code hides the earlier server refusal.
        assertEquals(View.GONE, view(binding, "le_sdk_binding_hint_text").getVisibility());
        type(binding, "le_sdk_binding_code_edit", server.lastVerificationCode("13800138000"));
        view(binding, "le_sdk_binding_submit_button").performClick();
        waitFor("bound", binding::isFinishing);
        // Opened without IS_HAS_NEXT, a successful binding only finishes and starts no further
        // screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void passwordMustBeSixDigitsTypedTwice() {
        SetPasswordActivity password = open(SetPasswordActivity.class,
                new Intent().putExtra("USER_ID", USER).putExtra("BOUND_PHONE", "13900139000"));
        // A five-digit password fails the length rule; 123456 against 123465 fails the match rule;
        // in both cases the screen must stay open.
        String[][] cases = {
                {"12345", "12345", "支付密码必须是6位数字"},
                {"123456", "123465", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            type(password, "le_sdk_set_password_edit", c[0]);
            type(password, "le_sdk_set_password_again_edit", c[1]);
            view(password, "le_sdk_set_password_submit_button").performClick();
            settle();
            assertEquals(c[0], c[2], text(password, "le_sdk_set_password_hint_text"));
            assertFalse(password.isFinishing());
        }
    }
}
