/*
 * Drives the gift bag screens under Robolectric against a GameServer started fresh for each test,
 * checking what the all and mine tabs, the code dialog and the detail activity show. Helpers reach
 * into the pager fragment and unwrap each list's HeaderViewListAdapter so rows can be inflated and
 * read by resource id. rowOf, order and idAt go by gift id rather than by position, because the
 * all tab reorders gifts. Tests that change server data through server.set or the proxy port do so
 * before the request they mean to affect, and checks of loaded data sit behind waitFor.
 */
package com.le.legamesdk.activity.giftbag;

import static com.le.legamesdk.SdkTestSupport.app;
import static com.le.legamesdk.SdkTestSupport.launchNext;
import static com.le.legamesdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.le.gameserver.GameServer;
import com.le.legamesdk.datamodel.GameGiftBaseModel;
import com.le.legamesdk.datamodel.GameGiftLisDataModel;
import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.widget.PagerSlidingTabStrip;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gift bags from the user centre: the "all" and "mine" tabs, claiming, copying and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {
    private static final String USER = "u-gift";
    /**
     * Started in setUp and stopped in tearDown, so data a test sets with server.set lasts only for
     * that test.
     */
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the gift bags as LeSDKMainActivity.startGiftBagActivity does. */
    private static GiftBagActivity open() {
        Intent intent = new Intent(app(), GiftBagActivity.class).putExtra("USER_ID", USER)
                .putExtra("sdk_appid", "1001").putExtra("sdk_versionname", "2.2.9").putExtra("sdk_channelid", "20")
                .putExtra("sdk_mac", "mac").putExtra("sdk_imei", "imei").putExtra("sdk_packageName", "com.le.legamesdk");
        // setup() takes the activity through create, start and resume, so the pager fragment and
        // its tabs exist before tab() looks them up.
        return Robolectric.buildActivity(GiftBagActivity.class, intent).setup().get();
    }

    private static GameGiftListFragment tab(GiftBagActivity activity, int position) {
        // The pager fragment lives in the activity's container; its adapter's page 0 is the all
        // tab and page 1 is the mine tab, as the tab titles asserted in the first test confirm.
        GameGiftBagFragment pager = (GameGiftBagFragment) activity.getSupportFragmentManager()
                .findFragmentById(ResourceUtil.getIdResource(activity, "sdk_giftbag_framcontainer"));
        return (GameGiftListFragment) pager.mFragAdapter.getItem(position);
    }

    private static ListAdapter rows(GameGiftListFragment tab) {
        ListAdapter adapter = tab.mLeListView.getAdapter();
        // The list view's adapter is cast to HeaderViewListAdapter, and unwrapping it gives the
        // gift adapter, whose positions start at 0 with no header rows. The result is null until
        // the list has been given an adapter.
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    /** The row the list shows at position, built through the list's own adapter. */
    private static View row(GameGiftListFragment tab, int position) {
        // A null convertView makes the adapter inflate a fresh row on each call, so the view shows
        // the data as it is now and not a row on screen. Waits therefore call rowOf again on every
        // check instead of holding a view.
        return rows(tab).getView(position, null, tab.mLeListView);
    }

    private static String text(View row, String id) {
        return ((TextView) row.findViewById(ResourceUtil.getIdResource(row.getContext(), id))).getText().toString();
    }

    private static Button button(View row) {
        return (Button) row.findViewById(ResourceUtil.getIdResource(row.getContext(), "sdk_giftbag_item_get_bt"));
    }

    /** Gift id of a row: the all tab's id, the mine tab's giftid. */
    private static int idAt(GameGiftListFragment tab, int position) {
        // The two tabs hold different item types. All-tab items are DetailsGiftItemModel and
        // expose id; anything else is cast to GiftBagDetail and read through giftid.
        Object item = rows(tab).getItem(position);
        return item instanceof GameGiftLisDataModel.DetailsGiftItemModel
                ? ((GameGiftLisDataModel.DetailsGiftItemModel) item).id : ((GameGiftBaseModel.GiftBagDetail) item).giftid;
    }

    /**
     * Linear search by gift id over the current adapter. An id with no row fails the test with an
     * AssertionError naming the gift.
     */
    private static View rowOf(GameGiftListFragment tab, int id) {
        for (int i = 0; i < rows(tab).getCount(); i++) {
            if (idAt(tab, i) == id) {
                return row(tab, i);
            }
        }
        throw new AssertionError("no row for gift " + id);
    }

    private static String order(GameGiftListFragment tab) {
        // Ids are joined with no separator, so "132" means gifts 1, 3 and 2 in that order. This
        // only reads unambiguously while every id has a single digit.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows(tab).getCount(); i++) {
            ids.append(idAt(tab, i));
        }
        return ids.toString();
    }

    private static int count(GameGiftListFragment tab) {
        // -1 stands for "not loaded yet": the fragment's list view has not been created, or the
        // list has no adapter. A wait such as count(all) == 3 therefore keeps failing quietly
        // instead of throwing.
        return tab.mLeListView == null || rows(tab) == null ? -1 : rows(tab).getCount();
    }

    private static String clipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. ClipboardManager returns null when nothing has
        // been copied, so this throws if no copy happened.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps the claim button of the gift and returns the code the shown dialog holds. */
    private static String claim(GameGiftListFragment all, int id) {
        // The dialog shown before the tap is remembered so the wait passes only on a new dialog.
        // Without it, the second claim in mineTabPutsValidCodesFirst would see the first claim's
        // dialog and return the wrong code at once.
        Dialog before = ShadowDialog.getLatestDialog();
        button(rowOf(all, id)).performClick();
        waitFor("code dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof GiftBagShowDialog);
        return text(ShadowDialog.getLatestDialog(), "giftbag_dialog_code");
    }

    private static void refresh(Context context) {
        // Sends the local broadcast the tabs reload on; the error and recovery checks after each
        // refresh depend on that reload.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.sdk.giftbag.refreshlist"));
    }

    /**
     * A Dialog is not a View, so this overload looks the id up through the dialog itself.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtil.getIdResource(dialog.getContext(), id))).getText().toString();
    }

    @Test
    public void allTabClaimShowsCodeCopiesAndRefreshesBothTabs() {
        GiftBagActivity activity = open();
        PagerSlidingTabStrip strip = activity.findViewById(ResourceUtil.getIdResource(activity, "giftbag_pagerslidingtab"));
        assertEquals("全部", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("我的", ((TextView) strip.getChildAt(1)).getText().toString());
        GameGiftListFragment all = tab(activity, 0);
        GameGiftListFragment mine = tab(activity, 1);
        // The default server data gives the all tab three gifts. The mine tab has none for this
        // user, so it shows its error text instead of a list.
        waitFor("gift list", () -> count(all) == 3);
        waitFor("empty mine", () -> mine.mErrorText.getVisibility() == View.VISIBLE);
        assertEquals("暂无礼包", mine.mErrorText.getText().toString());
        // claimable gifts first: 1 and 3 before 2, which has none left
        assertEquals("132", order(all));
        View first = rowOf(all, 1);
        assertEquals("新手礼包", text(first, "sdk_giftbag_item_title"));
        // The remaining count is padded with one space on each side, so 50 left reads " 50 ".
        assertEquals(" 50 ", text(first, "sdk_giftbag_item_beleft"));
        assertEquals("领取", button(first).getText().toString());
        assertTrue(button(first).isEnabled());
        assertEquals("已领完", button(rowOf(all, 2)).getText().toString());
        // Gift 2 has none left, so its button carries the none-left label and is disabled.
        assertFalse(button(rowOf(all, 2)).isEnabled());

        String code = claim(all, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The code is passed as the assertion message, so a failure shows the actual value. It
        // must be LG followed by eight upper-case letters or digits.
        assertTrue(code, code.matches("LG[A-Z0-9]{8}"));
        // The start time view carries a trailing " - " so that it and the end time view read as
        // one range.
        assertEquals("2020-12-01 00:00 - ", text(dialog, "giftbag_dialog_starttime"));
        assertEquals("2030-12-31 23:59", text(dialog, "giftbag_dialog_endtime"));
        // The copy button puts the code on the clipboard, shows a toast and closes the dialog; the
        // three asserts after it check each effect.
        dialog.findViewById(ResourceUtil.getIdResource(activity, "giftbag_dialog_copecode_bt")).performClick();
        assertEquals(code, clipboard(activity));
        assertEquals("礼包码已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // After a claim the all tab reloads: gift 1 goes from " 50 " to " 49 " left and its button
        // turns to the claimed label, disabled. The mine tab then gains one row whose count field
        // holds the code.
        waitFor("count drops", () -> text(rowOf(all, 1), "sdk_giftbag_item_beleft").equals(" 49 "));
        assertEquals("已领取", button(rowOf(all, 1)).getText().toString());
        assertFalse(button(rowOf(all, 1)).isEnabled());
        waitFor("mine refreshed", () -> count(mine) == 1);
        assertEquals(code, text(rowOf(mine, 1), "sdk_giftbag_item_beleft"));
    }

    @Test
    public void mineTabListsDecryptedCodesAndCopies() {
        GiftBagActivity activity = open();
        GameGiftListFragment all = tab(activity, 0);
        GameGiftListFragment mine = tab(activity, 1);
        waitFor("gift list", () -> count(all) == 3);
        String code = claim(all, 1);
        // the user taps the tab "mine": its page shows and its title takes the orange
        PagerSlidingTabStrip strip = activity.findViewById(ResourceUtil.getIdResource(activity, "giftbag_pagerslidingtab"));
        // Tapping the strip's second title switches the pager to page 1. That title then takes
        // 0xFFFF6A00, an opaque orange in ARGB.
        strip.getChildAt(1).performClick();
        assertEquals(1, ((GameGiftBagFragment) mine.getParentFragment()).mViewPager.getCurrentItem());
        assertEquals(0xFFFF6A00, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        waitFor("my gifts", () -> count(mine) == 1);
        View row = rowOf(mine, 1);
        assertEquals("新手礼包", text(row, "sdk_giftbag_item_title"));
        // Mine rows reuse the all-tab row layout. The label beside the count becomes a code label,
        // the count field shows the code and the content field shows the validity period.
        assertEquals("礼包码：", text(row, "sdk_giftbag_item_left"));
        assertEquals(code, text(row, "sdk_giftbag_item_beleft"));
        assertEquals("有效时间：2020-12-01 00:00 - 2030-12-31 23:59", text(row, "sdk_giftbag_item_giftcontent"));
        assertEquals("复制", button(row).getText().toString());
        button(row).performClick();
        assertEquals(code, clipboard(activity));
        assertEquals("礼包码已复制", ShadowToast.getTextOfLatestToast());

        // a failed refresh shows the error; the next good one shows the list again
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        refresh(activity);
        waitFor("error", () -> mine.mErrorText.getVisibility() == View.VISIBLE);
        System.setProperty("http.proxyPort", port);
        refresh(activity);
        // Once the port is restored, the next refresh shows the list again and sets the error text
        // to GONE.
        waitFor("list again", () -> mine.mLeListView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.mErrorText.getVisibility());
    }

    @Test
    public void allTabRowsShowTheirOwnGiftAndGiftsSerialize() throws Exception {
        GiftBagActivity activity = open();
        GameGiftListFragment all = tab(activity, 0);
        waitFor("gift list", () -> count(all) == 3);
        // Writing an item through ObjectOutputStream throws NotSerializableException if the model
        // or any field it holds is not Serializable. That failure would end the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(rows(all).getItem(0));

        // Built from JSON with status 2 and no left field, so it stands for a gift that has
        // expired.
        GameGiftLisDataModel.DetailsGiftItemModel expired = new Gson().fromJson(
                "{\"id\":4,\"name\":\"过期礼包\",\"content\":\"体力\",\"status\":2,\"icon\":{\"url\":\"\"}}",
                GameGiftLisDataModel.DetailsGiftItemModel.class);
        GameGiftBagAllAdapter adapter = (GameGiftBagAllAdapter) rows(all);
        // A row is first inflated for a real gift. After the data is replaced, that same view is
        // passed back as convertView, so the asserts show that a recycled row takes the new gift's
        // title and button and does not keep the old ones.
        View row = adapter.getView(0, null, all.mLeListView);
        adapter.setDataList(new ArrayList<>(List.of(expired)));
        adapter.getView(0, row, all.mLeListView);
        assertEquals("过期礼包", text(row, "sdk_giftbag_item_title"));
        assertEquals("已过期", button(row).getText().toString());
        assertFalse(button(row).isEnabled());
    }

    @Test
    public void detailClaimsThenCopies() {
        GiftBagActivity activity = open();
        GameGiftListFragment all = tab(activity, 0);
        GameGiftListFragment mine = tab(activity, 1);
        waitFor("gift list", () -> count(all) == 3);
        // Tapping the row itself, not its button, opens the detail screen, which launchNext hands
        // back as a GameGiftBagDetailActivity.
        rowOf(all, 1).performClick();
        GameGiftBagDetailActivity detail = launchNext(GameGiftBagDetailActivity.class);
        Button rob = detail.findViewById(ResourceUtil.getIdResource(detail, "sdk_giftbagdetail_robbutton"));
        TextView left = detail.findViewById(ResourceUtil.getIdResource(detail, "sdk_giftbagdetail_leftnum"));
        waitFor("detail", () -> rob.getText().toString().equals("领取"));
        assertEquals(" 50 ", left.getText().toString());
        assertEquals("进入游戏-设置-兑换码，输入礼包码领取", ((TextView) detail.findViewById(
                ResourceUtil.getIdResource(detail, "sdk_giftbag_detail_usemethod"))).getText().toString());

        rob.performClick();
        waitFor("code dialog", () -> ShadowDialog.getLatestDialog() instanceof GiftBagShowDialog);
        String code = text(ShadowDialog.getLatestDialog(), "giftbag_dialog_code");
        // After a claim the detail screen reloads. Its button turns into a copy button and the
        // remaining-count view shows the code in place of " 50 ".
        waitFor("detail reloaded", () -> rob.getText().toString().equals("复制"));
        assertEquals(code, left.getText().toString());
        rob.performClick();
        assertEquals(code, clipboard(detail));
        assertEquals("礼包码已复制", ShadowToast.getTextOfLatestToast());
        // the lists behind it refreshed through the broadcast
        waitFor("lists refreshed", () -> count(mine) == 1 && !button(rowOf(all, 1)).isEnabled());
    }

    @Test
    public void mineTabPutsValidCodesFirst() {
        // Two gifts with 5 left each. Gift 1 ends at the start of 2020, already past; gift 2 ends
        // at the start of 2030.
        server.set("gifts", "[" + gift(1, 5, "2020") + "," + gift(2, 5, "2030") + "]");
        GiftBagActivity activity = open();
        GameGiftListFragment all = tab(activity, 0);
        GameGiftListFragment mine = tab(activity, 1);
        waitFor("gift list", () -> count(all) == 2);
        // claimed in the order expired, valid: the valid code comes first, the expired one disabled
        claim(all, 1);
        claim(all, 2);
        waitFor("my gifts", () -> count(mine) == 2);
        // Gift 2 is listed first although it was claimed second, so the order comes from validity
        // and not from claim order. Gift 1's copy button is disabled with the expired label.
        assertEquals("21", order(mine));
        assertTrue(button(rowOf(mine, 2)).isEnabled());
        assertEquals("已过期", button(rowOf(mine, 1)).getText().toString());
        assertFalse(button(rowOf(mine, 1)).isEnabled());
    }

    @Test
    public void noneLeftAndOfflineBranches() {
        GiftBagActivity activity = open();
        GameGiftListFragment all = tab(activity, 0);
        waitFor("gift list", () -> count(all) == 3);
        // a gift with none left: the detail's button is greyed out
        rowOf(all, 2).performClick();
        GameGiftBagDetailActivity detail = launchNext(GameGiftBagDetailActivity.class);
        Button rob = detail.findViewById(ResourceUtil.getIdResource(detail, "sdk_giftbagdetail_robbutton"));
        waitFor("detail", () -> rob.getText().toString().equals("已领完"));
        assertFalse(rob.isEnabled());
        // The greyed-out button text is 0xFFCCCCCC, an opaque light grey in ARGB.
        assertEquals(0xFFCCCCCC, rob.getCurrentTextColor());

        // the last one went to somebody else while the list was shown
        View row = rowOf(all, 1);
        server.set("gifts", "[" + gift(1, 0, "2030") + "]");
        button(row).performClick();
        waitFor("none left toast", () -> "礼包已被领完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof GiftBagShowDialog);
        waitFor("list refreshed", () -> count(all) == 1 && button(rowOf(all, 1)).getText().toString().equals("已领完"));

        // With no active network, both the claim button and a row tap only show the not-connected
        // toast. The toast is reset before each tap so each assertion sees only the toast from
        // that tap, and no detail screen opens.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        button(row).performClick();
        assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        rowOf(all, 1).performClick();
        assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void listsShowNetErrorWhenServerIsUnreachable() {
        // The proxy port is set before the activity opens, so the first load of both tabs is
        // expected to fail.
        System.setProperty("http.proxyPort", "1");
        GiftBagActivity activity = open();
        GameGiftListFragment all = tab(activity, 0);
        GameGiftListFragment mine = tab(activity, 1);
        // The error text fields are null until each fragment's view is created, so they are
        // checked for null before their visibility.
        waitFor("errors", () -> all.mErrorText != null && all.mErrorText.getVisibility() == View.VISIBLE
                && mine.mErrorText != null && mine.mErrorText.getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败，请检查网络", all.mErrorText.getText().toString());
        assertEquals("网络连接失败，请检查网络", mine.mErrorText.getText().toString());
        // On failure the list is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, all.mLeListView.getVisibility());
    }

    /**
     * Builds the JSON for one gift, named after its id, starting 2019-01-01 00:00 and ending on
     * the first of January of endYear. For example, gift(1, 5, "2020") is a gift with 5 left that
     * ended at 2020-01-01 00:00.
     */
    private static String gift(int id, int left, String endYear) {
        return "{\"id\":" + id + ",\"name\":\"礼包" + id + "\",\"content\":\"金币\",\"left\":" + left
                + ",\"starttime\":\"2019-01-01 00:00\",\"endtime\":\"" + endYear + "-01-01 00:00\",\"icon\":{\"url\":\"\"}}";
    }
}
