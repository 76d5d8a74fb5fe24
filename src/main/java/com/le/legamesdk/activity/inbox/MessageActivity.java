/*
 * A standalone screen that lists the player's messages. It reads the account and device fields
 * from the intent extras, sets up the action bar and attaches an empty adapter before any data
 * arrives. It then calls autoRefresh, and each refresh runs loadData. On reply, loadData stops the
 * indicators and either shows the network-error or no-message text, or hands the model's list to
 * the adapter and notifies it. Here the data lives in the adapter's own field rather than in the
 * activity.
 */
package com.le.legamesdk.activity.inbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.le.legamesdk.datamodel.MessageListModel;
import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.widget.LeListView;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeActivityManager;

import java.util.ArrayList;

/**
 * 消息列表：标题、内容、时间，下拉刷新。
 */
public class MessageActivity extends Activity {
    private String account = "";
    private String appid = "";
    private String sdkvn = "";
    private String channelid = "";
    private String mac = "";
    private String imei = "";
    private LeListView mLeListView;
    private TextView mErrorText;
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "le_sdk_message_layout"));
        Intent intent = getIntent();
        // getStringExtra returns null for an extra that was not sent, so the empty-string defaults
        // above do not survive a missing key; the USER_ID extra fills account.
        account = intent.getStringExtra("USER_ID");
        appid = intent.getStringExtra("sdk_appid");
        sdkvn = intent.getStringExtra("sdk_versionname");
        channelid = intent.getStringExtra("sdk_channelid");
        mac = intent.getStringExtra("sdk_mac");
        imei = intent.getStringExtra("sdk_imei");
        // Runs after every extra is read, because the auto refresh started in initView can lead to
        // loadData, which sends these fields.
        initView();
    }

    private void initView() {
        LeMainViewParent mainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_parent"));
        mainViewParent.refreshView();
        LeMainViewActionBar actionBar = (LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this, "le_main_view_action_bar"));
        actionBar.init("sdk_button_return_bg", "lesdk_message_title", new LeMainViewActionBar.LeMainViewActionBarListener() {
            @Override
            public void onBack() {
                // Back finishes only this screen; close goes through
                // LeActivityManager.closeAllActivity instead.
                LeActivityManager.finishActivity(MessageActivity.this);
            }

            @Override
            public void onClose() {
                LeActivityManager.closeAllActivity(MessageActivity.this);
            }
        });

        mErrorText = (TextView) findViewById(ResourceUtil.getIdResource(this, "error_txt"));
        mLeListView = (LeListView) findViewById(ResourceUtil.getIdResource(this, "le_sdk_message_list"));
        // The adapter is attached before any reply with an empty list, so the list has a valid
        // adapter during the first refresh.
        mAdapter = new MessageAdapter();
        mLeListView.setAdapter(mAdapter);
        mLeListView.setPullRefreshEnable(true);
        // Pull-to-load is off, and onLoadMore below is left empty to match.
        mLeListView.setPullLoadEnable(false);
        mLeListView.setLeListViewListener(new LeListView.LeListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mLeListView.autoRefresh();
        mLeListView.setRefreshTimeNow();
    }

    private void loadData() {
        // The request carries the account and device fields read from the intent.
        MessageListModel.Request request = MessageListModel.Request.build(account, appid, sdkvn, channelid, mac, imei);
        LeHttp.post(this, request, new LeHttpCallBack<MessageListModel>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The indicators stop first, then the list is hidden and sdk_net_error takes its
                // place.
                onLoadFinish();
                mLeListView.setVisibility(View.INVISIBLE);
                mErrorText.setVisibility(View.VISIBLE);
                mErrorText.setText(ResourceUtil.getStringResource(MessageActivity.this, "sdk_net_error"));
            }

            @Override
            public void onSuccess(LeResponse<MessageListModel> leResponse) {
                onLoadFinish();
                MessageListModel model = leResponse.getEntity();
                // An empty reply shows le_sdk_message_none and leaves the adapter's earlier
                // messages in place behind the hidden list.
                if (model.getDataList().size() == 0) {
                    mLeListView.setVisibility(View.INVISIBLE);
                    mErrorText.setVisibility(View.VISIBLE);
                    mErrorText.setText(ResourceUtil.getStringResource(MessageActivity.this, "le_sdk_message_none"));
                } else {
                    mLeListView.setVisibility(View.VISIBLE);
                    mErrorText.setVisibility(View.GONE);
                    // The adapter's list is replaced by the model's list, and the notify call
                    // redraws the rows from it.
                    mAdapter.messages = model.getDataList();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, null);
    }

    /**
     * Called on both success and failure so the refresh header always stops.
     */
    private void onLoadFinish() {
        mLeListView.stopRefresh();
        mLeListView.stopLoadMore();
        mLeListView.setRefreshTimeNow();
    }

    private class MessageAdapter extends BaseAdapter {
        /**
         * Starts empty and is reassigned as a whole from loadData on each non-empty reply.
         */
        ArrayList<MessageListModel.Message> messages = new ArrayList<MessageListModel.Message>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when none can be recycled; the three texts below are
            // rewritten on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageActivity.this).inflate(ResourceUtil.getLayoutResource(MessageActivity.this, "le_sdk_message_item"), parent, false);
            }
            // Title, content and time are shown exactly as the message returns them, with no
            // formatting.
            MessageListModel.Message message = messages.get(position);
            ((TextView) convertView.findViewById(ResourceUtil.getIdResource(MessageActivity.this, "le_sdk_message_item_title"))).setText(message.getTitle());
            ((TextView) convertView.findViewById(ResourceUtil.getIdResource(MessageActivity.this, "le_sdk_message_item_content"))).setText(message.getContent());
            ((TextView) convertView.findViewById(ResourceUtil.getIdResource(MessageActivity.this, "le_sdk_message_item_time"))).setText(message.getTime());
            return convertView;
        }
    }
}
