/*
 * Checks the bills screen under Robolectric against a fresh GameServer. Helpers reach both record
 * tabs through the pager's FragmentPagerAdapter and read rows through the unwrapped list adapter.
 * Further tests cover the empty-list text and the offline error text.
 */
package com.le.legamesdk.activity.history;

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

/** The bills from the user centre: consumption and top-up records, none, and no network. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the bills as LeSDKMainActivity.startTransactionHistoryActivity does. */
    private static ViewPager open() {
        // Only USER_ID is passed; no other extra is set for this screen.
        Intent intent = new Intent(app(), TransactionHistoryActivity.class).putExtra("USER_ID", "u-bill");
        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class, intent).setup().get();
        // Returns the pager rather than the activity, because every check goes through the pager's
        // adapter and current item.
        return (ViewPager) activity.findViewById(ResourceUtil.getIdResource(activity, "gb_pager"));
    }

    private static TransactionListFragment tab(ViewPager pager, int position) {
        return (TransactionListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static String text(View view, String id) {
        return ((TextView) view.findViewById(ResourceUtil.getIdResource(view.getContext(), id))).getText().toString();
    }

    @Test
    public void showsConsumptionAndTopUpRecordsInTheirTabs() {
        ViewPager pager = open();
        assertEquals("消费记录", pager.getAdapter().getPageTitle(0));
        assertEquals("充值记录", pager.getAdapter().getPageTitle(1));
        // Expected values for row 1 of each tab: the consumption tab, then the top-up tab. Amounts
        // appear with two decimals and a currency suffix, for example 30.00.
        String[][] expected = {{"月卡", "30.00元", "2026-12-08 21:15"}, {"乐币充值", "50.00元", "2026-12-05 19:05"}};
        for (int i = 0; i < 2; i++) {
            TransactionListFragment tab = tab(pager, i);
            // The tab's list has no adapter until its records arrive, so a non-null adapter marks
            // the load as done.
            waitFor("records of tab " + i, () -> tab.mLeListView.getAdapter() != null);
            ListAdapter rows = ((HeaderViewListAdapter) tab.mLeListView.getAdapter()).getWrappedAdapter();
            assertEquals(2, rows.getCount());
            View row = rows.getView(1, null, tab.mLeListView);
            assertEquals(expected[i][0], text(row, "sdk_coupon_item_name"));
            assertEquals(expected[i][1], text(row, "sdk_coupon_item_amount"));
            assertEquals(expected[i][2], text(row, "sdk_coupon_item_time"));
        }
        ((TransactionFragment) tab(pager, 0).getParentFragment()).switchToFrag(1, null);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tellsWhenThereAreNoRecordsOrNoNetwork() {
        // An empty order list makes the first tab show its no-records text, with the list
        // INVISIBLE.
        server.set("orders", "[]");
        TransactionListFragment empty = tab(open(), 0);
        waitFor("no records text", () -> empty.mErrorText.getVisibility() == View.VISIBLE);
        assertEquals("暂无交易记录", empty.mErrorText.getText().toString());
        assertEquals(View.INVISIBLE, empty.mLeListView.getVisibility());

        // With no active network, the second screen's top-up tab shows the sdk_net_error string
        // resource, and its list never receives an adapter.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TransactionListFragment tab = tab(open(), 1);
        waitFor("net error text", () -> tab.mErrorText.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(ResourceUtil.getStringResource(app(), "sdk_net_error")), tab.mErrorText.getText().toString());
        assertEquals(null, tab.mLeListView.getAdapter());
    }
}
