/*
 * Opens the message list under Robolectric against a fresh GameServer and reads rows through the
 * list's unwrapped adapter. It checks the default two messages, then the empty-list text and the
 * offline text, which show in place of the list.
 */
package com.le.legamesdk.activity.inbox;

import static com.le.legamesdk.SdkTestSupport.app;
import static com.le.legamesdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.le.gameserver.GameServer;
import com.le.legamesdk.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message list as the user centre opens it. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MessageActivity openMessages() {
        // The same user and device extras are passed to each screen opened here.
        Intent intent = new Intent(app(), MessageActivity.class).putExtra("USER_ID", "u-inbox")
                .putExtra("sdk_appid", "1001").putExtra("sdk_versionname", "2.2.9").putExtra("sdk_channelid", "20")
                .putExtra("sdk_mac", "00:11:22:33:44:55").putExtra("sdk_imei", "860000000000000");
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getIdResource(activity, id));
    }

    private static String text(View parent, String id) {
        return ((TextView) parent.findViewById(ResourceUtil.getIdResource(parent.getContext(), id))).getText().toString();
    }

    private static ListAdapter messages(MessageActivity activity) {
        // The ListView's adapter is cast to HeaderViewListAdapter and unwrapped, so position 0 is
        // the first message.
        return ((HeaderViewListAdapter) ((ListView) view(activity, "le_sdk_message_list")).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsTheUsersMessages() {
        MessageActivity activity = openMessages();
        // With the default data the list fills with two messages; the first is checked for title,
        // start of content and time.
        waitFor("messages", () -> messages(activity).getCount() == 2);
        View row = messages(activity).getView(0, null, (ListView) view(activity, "le_sdk_message_list"));
        assertEquals("系统维护通知", text(row, "le_sdk_message_item_title"));
        assertTrue(text(row, "le_sdk_message_item_content").startsWith("12月20日凌晨"));
        assertEquals("2020-12-10 10:00", text(row, "le_sdk_message_item_time"));
        assertEquals(View.VISIBLE, view(activity, "le_sdk_message_list").getVisibility());
        // While messages show, the error text is GONE.
        assertEquals(View.GONE, view(activity, "error_txt").getVisibility());
    }

    @Test
    public void noMessagesAndNoNetworkShowATextInsteadOfTheList() {
        // An empty message list shows the no-messages text, with the list INVISIBLE rather than
        // GONE.
        server.set("messages", "[]");
        MessageActivity empty = openMessages();
        waitFor("none text", () -> view(empty, "error_txt").getVisibility() == View.VISIBLE);
        // text takes a view, so the decor view stands in for the activity.
        assertEquals("暂无消息", text(empty.getWindow().getDecorView(), "error_txt"));
        assertEquals(View.INVISIBLE, view(empty, "le_sdk_message_list").getVisibility());

        // With no active network, a newly opened screen shows the network-failure text instead of
        // the list.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MessageActivity offline = openMessages();
        waitFor("error text", () -> view(offline, "error_txt").getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败，请检查网络", text(offline.getWindow().getDecorView(), "error_txt"));
    }
}
