/*
 * Tests the top-up screen LePaySelectActivity: choosing or typing an amount, paying through
 * LetvPayOathSDK, and what follows a payment. Each test starts a GameServer, resumes a fresh SDK
 * against a bare host activity, then opens the screen with optional safety info parsed from JSON.
 * pay30 makes the billing SDK answer SUCCESS before paying. Depending on the phone and password in
 * the safety info, the screen then either shows a guide dialog leading to phone binding or
 * password setup, or simply closes. tearDown sets the answer back to FAILT and stops the server.
 */
package com.le.legamesdk.activity.topup;

import static com.le.legamesdk.SdkTestSupport.app;
import static com.le.legamesdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.le.gameserver.GameServer;
import com.le.legamesdk.SdkTestSupport;
import com.le.legamesdk.activity.security.BindingPhoneActivity;
import com.le.legamesdk.activity.security.SetPasswordActivity;
import com.le.legamesdk.datamodel.LePayUserInfo;
import com.le.legamesdk.utils.ResourceUtil;
import com.letv.lepaysdk.LetvPayOathSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        // A plain Activity stands in for the game; the fresh SDK is resumed with it before any
        // top-up screen opens.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.freshSdk().onResume(game);
    }

    @After
    public void tearDown() {
        // Resetting the answer keeps a SUCCESS set by pay30 from carrying into the next test.
        LetvPayOathSDK.setAnswerForTest("FAILT");
        server.stop();
    }

    private static LePaySelectActivity open(String userInfoJson) {
        Intent intent = new Intent(app(), LePaySelectActivity.class);
        // A null JSON puts a null extra, meaning no safety info. Gson parses leniently by default,
        // so the single-quoted, unquoted-key JSON used below is accepted.
        intent.putExtra(LePaySelectActivity.USER_INFO,
                userInfoJson == null ? null : new Gson().fromJson(userInfoJson, LePayUserInfo.class));
        intent.putExtra("USER_ID", "3001");
        intent.putExtra("sdk_accesstoken", "token-3001");
        return Robolectric.buildActivity(LePaySelectActivity.class, intent).setup().get();
    }

    private static View view(Activity screen, String id) {
        return screen.findViewById(ResourceUtil.getIdResource(screen, id));
    }

    private static void click(Activity screen, String id) {
        view(screen, id).performClick();
    }

    private static EditText amount(Activity screen) {
        return (EditText) view(screen, "le_pay_select_value_edit");
    }

    /** Pays 30 through the SDK's certification; the billing stand-in answers SUCCESS. */
    private static void pay30(LePaySelectActivity screen) {
        LetvPayOathSDK.setAnswerForTest("SUCCESS");
        // Clicking the 30 preset fills the amount field with "30" and selects that button, as the
        // first test checks.
        click(screen, "le_pay_select_rmb_30");
        click(screen, "le_pay_select_next_button");
    }

    private static Dialog guide(Activity screen) {
        // Waits until either a dialog appears or the screen closes; when the screen closes with no
        // dialog, getLatestDialog gives null.
        waitFor("safety-info dialog or close", () -> ShadowDialog.getLatestDialog() != null || screen.isFinishing());
        return ShadowDialog.getLatestDialog();
    }

    private static void answerGuide(Activity screen, String button) {
        // The buttons are looked up inside the dialog; the left one goes on to set up safety info
        // and the right one skips.
        guide(screen).findViewById(ResourceUtil.getIdResource(screen, button)).performClick();
    }

    @Test
    public void topUpWithoutSafetyInfoLeadsToPhoneBinding() {
        LePaySelectActivity screen = open(null);
        pay30(screen);
        assertEquals("30", amount(screen).getText().toString());
        assertTrue(view(screen, "le_pay_select_rmb_30").isSelected());
        answerGuide(screen, "le_sdk_confirm_left_button");
        Intent binding = shadowOf(app()).getNextStartedActivity();
        assertEquals(BindingPhoneActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals("3001", binding.getStringExtra("USER_ID"));
        // Binding gets IS_HAS_NEXT true, so password setup can follow it, and the top-up screen
        // closes.
        assertTrue(binding.getBooleanExtra("IS_HAS_NEXT", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void boundPhoneLeadsToPasswordAndTheGuideShowsOnce() {
        // A bound phone with isSetPass 0 sends the guide to password setup instead of binding.
        LePaySelectActivity screen = open("{telephone:'13800138000',isSetPass:0}");
        pay30(screen);
        answerGuide(screen, "le_sdk_confirm_left_button");
        Intent password = shadowOf(app()).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("13800138000", password.getStringExtra("BOUND_PHONE"));

        // Clearing the shadow's dialog record makes guide() see only dialogs from the second
        // payment; that payment has no safety info but still closes with no guide.
        ShadowDialog.reset();
        LePaySelectActivity again = open(null);
        pay30(again);
        assertNull(guide(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void skippingTheGuideJustClosesThePage() {
        LePaySelectActivity screen = open(null);
        pay30(screen);
        answerGuide(screen, "le_sdk_confirm_right_button");
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void completeInfoClosesThePageWithoutGuide() {
        // Phone bound and password set: the payment ends with no dialog and the page closes.
        LePaySelectActivity screen = open("{telephone:'13800138000',isSetPass:1}");
        pay30(screen);
        assertNull(guide(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongAmountOrUnpaidKeepsThePageOpen() {
        LePaySelectActivity screen = open(null);
        // The hint is read from the app's own string resource, so the check follows any change to
        // its text.
        String hint = screen.getString(ResourceUtil.getStringResource(screen, "le_sdk_pay_select_right_amount"));
        click(screen, "le_pay_select_next_button");
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        amount(screen).setText("0");
        // Toasts are reset between clicks so each assertion sees a toast raised by that click, not
        // an earlier one.
        ShadowToast.reset();
        click(screen, "le_pay_select_next_button");
        assertEquals(hint, ShadowToast.getTextOfLatestToast());

        click(screen, "le_pay_select_rmb_50");
        amount(screen).setText("45");
        // Typing a custom amount clears the selection of the preset that was clicked.
        assertFalse(view(screen, "le_pay_select_rmb_50").isSelected());
        ShadowToast.reset();
        click(screen, "le_pay_select_next_button");
        // No SUCCESS answer was set, so the payment reports 未支付; the page shows no guide and stays
        // open.
        waitFor("unpaid answer", () -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());

        // The action-bar back button is the way out that closes the page.
        click(screen, "le_main_view_action_bar_back");
        assertTrue(screen.isFinishing());
    }
}
