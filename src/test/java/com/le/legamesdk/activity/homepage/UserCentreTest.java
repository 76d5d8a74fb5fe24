/*
 * Checks the user centre screen under Robolectric against a fresh GameServer. It covers the
 * balance, the red badges on the grid entries, the pages each entry or sdk_goto value starts, and
 * the bulletin rows. Badge state is read from the preferences file the screen writes, with keys
 * prefixed by the user id. open returns the ActivityController so a test can pause and resume the
 * screen and trigger another check.
 */
package com.le.legamesdk.activity.homepage;

import static com.le.legamesdk.SdkTestSupport.app;
import static com.le.legamesdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.le.accountoauth.activity.LeWebViewActivity;
import com.le.gameserver.GameServer;
import com.le.legamesdk.activity.coupon.CouponActivity;
import com.le.legamesdk.activity.giftbag.GiftBagActivity;
import com.le.legamesdk.activity.inbox.MessageActivity;
import com.le.legamesdk.activity.topup.LePaySelectActivity;
import com.le.legamesdk.datamodel.LePayUserInfo;
import com.le.legamesdk.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Also the prefix of the preference keys, such as "2001_timeStamp" and "2001_gift_red".
     */
    private static final String USER = "2001";

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The extras LeGameSDK.startUserCenterActivity puts. */
    private ActivityController<LeSDKMainActivity> open(String towhere) {
        Intent intent = new Intent(app(), LeSDKMainActivity.class);
        intent.putExtra("sdk_nickname", "玩家一号");
        intent.putExtra("sdk_headicon", "");
        intent.putExtra("sdk_account", USER);
        intent.putExtra("sdk_appid", "10001");
        intent.putExtra("sdk_versionname", "2.2.9");
        intent.putExtra("sdk_channelid", "20");
        intent.putExtra("sdk_mac", "02:00:00:00:00:00");
        intent.putExtra("sdk_imei", "000000000000000");
        intent.putExtra("sdk_accesstoken", "token-2001");
        intent.putExtra("sdk_packageName", "com.le.game.example");
        intent.putExtra("sdk_goto", towhere);
        return Robolectric.buildActivity(LeSDKMainActivity.class, intent).setup();
    }

    private static View find(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getIdResource(activity, id));
    }

    /**
     * Inflates a fresh grid cell each call and returns the visibility of its red_spots view.
     */
    private static int badge(GridView grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        return item.findViewById(ResourceUtil.getIdResource(grid.getContext(), "red_spots")).getVisibility();
    }

    /**
     * Takes the next started activity's intent and fails unless its component is cls. The intent
     * is consumed, so each call checks a different start.
     */
    private static Intent started(Class<?> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("letvsdk", Activity.MODE_PRIVATE);
    }

    @Test
    public void userCentreShowsBalanceBadgesAndOpensEntries() {
        ActivityController<LeSDKMainActivity> controller = open(null);
        LeSDKMainActivity screen = controller.get();
        TextView balance = (TextView) find(screen, "game_currency");
        // The balance arrives over the network, so the wait is for the amount 12.50 to appear.
        waitFor("balance", () -> balance.getText().toString().contains("12.50"));
        Spanned text = (Spanned) balance.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The first ForegroundColorSpan starts exactly at the amount, so only the number is
        // coloured, using the lesdk_orange colour resource.
        assertEquals(text.toString().indexOf("12.50"), text.getSpanStart(spans[0]));
        assertEquals(screen.getResources().getColor(ResourceUtil.getColorResource(screen, "lesdk_orange")),
                spans[0].getForegroundColor());
        assertEquals("玩家一号", ((TextView) find(screen, "user_name")).getText().toString());

        GridView grid = (GridView) find(screen, "gridview");
        // Waits until the timestamp key has been saved and the first cell's badge shows. With the
        // default data, cells 0, 1 and 3 are badged.
        waitFor("badges", () -> prefs().contains(USER + "_timeStamp") && badge(grid, 0) == View.VISIBLE);
        assertEquals(View.VISIBLE, badge(grid, 1));
        assertEquals(View.VISIBLE, badge(grid, 3));

        // Opening cell 0 starts the coupon page with USER_ID and sets that cell's flag,
        // _coupon_red, to 0.
        grid.performItemClick(null, 0, 0);
        Intent coupon = started(CouponActivity.class);
        assertEquals(USER, coupon.getStringExtra("USER_ID"));
        assertEquals(0, prefs().getInt(USER + "_coupon_red", -1));

        // Back on the screen, nothing is newer: the opened badge stays off, the others on.
        String firstStamp = prefs().getString(USER + "_timeStamp", "");
        // Pausing and resuming sends a new check; a changed timestamp shows it has finished before
        // the badges are read again.
        controller.pause().resume();
        waitFor("second newMessage", () -> !firstStamp.equals(prefs().getString(USER + "_timeStamp", "")));
        assertEquals(View.INVISIBLE, badge(grid, 0));
        assertEquals(View.VISIBLE, badge(grid, 1));

        find(screen, "top_up").performClick();
        Intent topUp = started(LePaySelectActivity.class);
        LePayUserInfo info = (LePayUserInfo) topUp.getSerializableExtra(LePaySelectActivity.USER_INFO);
        // The top-up page receives the balance as a serialized LePayUserInfo, with 12.5 as its
        // mobile coin value.
        assertEquals(12.5, info.getMobileCoin(), 0.001);

        find(screen, "le_main_view_action_bar_close").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gotoOpensGiftOrMessagePageAndClearsItsBadge() {
        // Asked before: the server reports nothing newer, only opening a page changes a flag.
        prefs().edit().putString(USER + "_timeStamp", String.valueOf(System.currentTimeMillis()))
                .putInt(USER + "_gift_red", 1).putInt(USER + "_message_red", 1).apply();
        // Each open builds a new screen. "gift" starts GiftBagActivity with the package name
        // passed on and clears only _gift_red, leaving _message_red at 1 until "message" is
        // opened.
        open("gift");
        Intent gift = started(GiftBagActivity.class);
        assertEquals("com.le.game.example", gift.getStringExtra("sdk_packageName"));
        assertEquals(0, prefs().getInt(USER + "_gift_red", -1));
        assertEquals(1, prefs().getInt(USER + "_message_red", -1));

        open("message");
        started(MessageActivity.class);
        assertEquals(0, prefs().getInt(USER + "_message_red", -1));

        open("other");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void bulletinRowsOpenTheirLinkInside() {
        // The first bulletin has a link and a button name; the second has an empty link.
        server.set("bulletins", "[{title:'返利',remark:'充值返利',url_link:'http://www.sdk-host.example/a?b=c',button_name:'参与'},"
                + "{title:'维护',remark:'今晚维护',url_link:''}]");
        LeSDKMainActivity screen = open(null).get();
        ViewGroup rows = (ViewGroup) find(screen, "le_main_bulletin_view_parent");
        waitFor("bulletins", () -> rows.getChildCount() == 2);
        View linked = rows.getChildAt(0);
        assertEquals("返利", ((TextView) find(linked, "le_main_bulletin_title")).getText().toString());
        assertEquals("参与", ((TextView) find(linked, "le_main_bulletin_link")).getText().toString());
        View plain = rows.getChildAt(1);
        assertEquals("今晚维护", ((TextView) find(plain, "le_main_bulletin_remark")).getText().toString());
        // A bulletin with no link hides its link view and starts nothing when tapped. The linked
        // one opens LeWebViewActivity with the link in its URL extra.
        assertEquals(View.GONE, find(plain, "le_main_bulletin_link").getVisibility());

        plain.performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        linked.performClick();
        Intent web = started(LeWebViewActivity.class);
        assertEquals("http://www.sdk-host.example/a?b=c", web.getStringExtra("URL"));
    }

    /**
     * Overload for finding views inside a bulletin row rather than the activity.
     */
    private static View find(View row, String id) {
        return row.findViewById(ResourceUtil.getIdResource(row.getContext(), id));
    }
}
