/*
 * Drives CouponActivity under Robolectric against a GameServer that is started before each test
 * and stopped after it, and checks what the coupon tabs show. open builds the activity from the
 * SDK's extras and returns its ViewPager. tab reaches each GameCouponListFragment through the
 * pager's adapter, and text reads a TextView in a row by its resource name. The coupons load
 * asynchronously, so each check first waits with waitFor until a fragment's list adapter or error
 * text appears, and only then asserts.
 */
package com.le.legamesdk.activity.coupon;

import static com.le.legamesdk.SdkTestSupport.app;
import static com.le.legamesdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.le.gameserver.GameServer;
import com.le.legamesdk.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's coupons from the user centre: the two type tabs, none, and no network. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * The no-coupons test changes this server's answer with set before it opens the screen.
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

    /** Opens the coupons as LeSDKMainActivity.startCouponActivity does. */
    private static ViewPager open() {
        Intent intent = new Intent(app(), CouponActivity.class).putExtra("USER_ID", "u-coupon")
                .putExtra("sdk_appid", "1001").putExtra("sdk_versionname", "2.2.9").putExtra("sdk_channelid", "20")
                .putExtra("sdk_mac", "mac").putExtra("sdk_imei", "imei");
        // setup() takes the activity through create, start and resume, so the pager and its
        // fragments exist before findViewById runs.
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        return (ViewPager) activity.findViewById(ResourceUtil.getIdResource(activity, "gb_pager"));
    }

    private static GameCouponListFragment tab(ViewPager pager, int position) {
        return (GameCouponListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static String text(View view, String id) {
        return ((TextView) view.findViewById(ResourceUtil.getIdResource(view.getContext(), id))).getText().toString();
    }

    @Test
    public void showsEachTypeOfTheUsersCouponsInItsTab() {
        ViewPager pager = open();
        assertEquals("可使用", pager.getAdapter().getPageTitle(0));
        assertEquals("已过期", pager.getAdapter().getPageTitle(1));
        String[][] expected = {{"满30减5元代金券", "5.00元", "有效期：2020-12-01 - 2030-01-01"},
                {"双十一10元代金券", "10.00元", "有效期：2020-11-01 - 2020-11-30"}};
        for (int i = 0; i < 2; i++) {
            GameCouponListFragment tab = tab(pager, i);
            // The list gets an adapter only once the coupons arrive, and the no-network test shows
            // the adapter stays null when loading fails. A non-null adapter therefore marks the
            // load as done.
            waitFor("coupons of tab " + i, () -> tab.mLeListView.getAdapter() != null);
            // ListView wraps its adapter in a HeaderViewListAdapter once a header or footer view
            // is added. The coupon rows are in the wrapped adapter, so counting there leaves the
            // extra views out.
            ListAdapter rows = ((HeaderViewListAdapter) tab.mLeListView.getAdapter()).getWrappedAdapter();
            // Each tab expects exactly one coupon; expected[i] holds the name, amount and validity
            // text for tab i.
            assertEquals(1, rows.getCount());
            // A null convertView makes the adapter build a fresh row whose texts can be read.
            View row = rows.getView(0, null, tab.mLeListView);
            assertEquals(expected[i][0], text(row, "sdk_coupon_item_name"));
            assertEquals(expected[i][1], text(row, "sdk_coupon_item_amount"));
            assertEquals(expected[i][2], text(row, "sdk_coupon_item_time"));
            assertEquals(View.VISIBLE, tab.mLeListView.getVisibility());
            assertEquals(View.GONE, tab.mErrorText.getVisibility());
        }
        ((GameCouponFragment) tab(pager, 0).getParentFragment()).switchToFrag(1, null);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tellsWhenThereAreNoCouponsOrNoNetwork() {
        // With an empty coupon list in the answer, the first tab shows its no-coupons text and
        // hides the list as INVISIBLE, not GONE.
        server.set("coupons", "[]");
        GameCouponListFragment empty = tab(open(), 0);
        waitFor("no coupons text", () -> empty.mErrorText.getVisibility() == View.VISIBLE);
        assertEquals("暂无代金券", empty.mErrorText.getText().toString());
        assertEquals(View.INVISIBLE, empty.mLeListView.getVisibility());

        // With no active network the coupon load fails before any answer arrives. The tab then
        // shows the sdk_net_error string, and its list never gets an adapter.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new activity is opened after the network is cleared, so its load sees no network.
        GameCouponListFragment tab = tab(open(), 0);
        waitFor("net error text", () -> tab.mErrorText.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(ResourceUtil.getStringResource(app(), "sdk_net_error")), tab.mErrorText.getText().toString());
        assertEquals(null, tab.mLeListView.getAdapter());
    }
}
