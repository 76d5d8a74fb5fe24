/*
 * Shows either consumption or recharge records for one user and reuses the coupon list and item
 * layouts with their view ids. On the first view creation it finds the list and error text, turns
 * on pull-to-refresh only and calls autoRefresh; each refresh runs loadData. loadData picks the
 * endpoint from the type, posts the user id and, on reply, stops the indicators. It then either
 * shows an error text, or replaces recordList and shows it through an adapter created once, which
 * reads the fragment's current list on every call.
 */
package com.le.legamesdk.activity.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.le.legamesdk.datamodel.TransactionRecordModel;
import com.le.legamesdk.network.UrlSet;
import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.widget.AbsBaseFragment;
import com.le.legamesdk.widget.LeListView;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表：消费记录或充值记录
 */
public class TransactionListFragment extends AbsBaseFragment {
    /**
     * Picks both the endpoint and the title; payRecord means recharge history and 充值记录, and
     * consumptionRecord means consumption history and 消费记录.
     */
    public enum TransactionType {
        consumptionRecord, payRecord
    }

    public LeListView mLeListView;
    public TextView mErrorText;
    private RecordAdapter mRecordAdapter;
    /**
     * Replaced by the reply's dataList on each success and never edited in place; RecordAdapter
     * reads it through the enclosing fragment.
     */
    private List<TransactionRecordModel.Record> recordList = new ArrayList<>();
    /**
     * Starts as consumptionRecord, so an instance made with the no-argument constructor loads
     * consumption records with an empty user id.
     */
    private TransactionType type = TransactionType.consumptionRecord;
    private String userId = "";

    public TransactionListFragment() {

    }

    public TransactionListFragment(TransactionType type, String userId) {
        this.type = type;
        this.userId = userId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mViewGroup == null) {
            // Uses the coupon list layout, which is why the ids sdk_list_lv and error_txt below
            // are the coupon screen's ids.
            mViewGroup = (ViewGroup) inflater.inflate(ResourceUtil.getLayoutResource(getActivity(), "sdk_coupon_list_layout"), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs the setup and the auto refresh only once per fragment instance, even if the view is
        // created again.
        if (mLeListView == null) {
            mLeListView = (LeListView) mViewGroup.findViewById(ResourceUtil.getIdResource(getActivity(), "sdk_list_lv"));
            mErrorText = (TextView) mViewGroup.findViewById(ResourceUtil.getIdResource(getActivity(), "error_txt"));
            mLeListView.setPullRefreshEnable(true);
            mLeListView.setPullLoadEnable(false);
            mLeListView.setLeListViewListener(new LeListView.LeListViewListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLoadMore() {
                    //交易记录不分页
                }
            });
            mLeListView.autoRefresh();
            mLeListView.setRefreshTimeNow();
        }
    }

    private void loadData() {
        // Any type other than payRecord falls through to the consumption history URL.
        String url = type == TransactionType.payRecord ? UrlSet.URL_TRANSACTION_GET_PAY_HISTORY
                : UrlSet.URL_TRANSACTION_GET_CONSUMPTION_HISTORY;
        // Unlike the coupon query, the request carries only the user id and the chosen URL.
        TransactionRecordModel.Request request = TransactionRecordModel.Request.build(userId, url);
        LeHttp.post(getActivity(), request, new LeHttpCallBack<TransactionRecordModel>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A reply that arrives after the fragment has left its activity is ignored,
                // because the view and resource lookups below need that activity.
                if (getActivity() == null) {
                    return;
                }
                // Stops the refresh and load-more indicators before either outcome is shown, so
                // the pull header never stays spinning.
                onLoadFinish();
                showError("sdk_net_error");
            }

            @Override
            public void onSuccess(LeResponse<TransactionRecordModel> leResponse) {
                if (getActivity() == null) {
                    return;
                }
                onLoadFinish();
                recordList = leResponse.getEntity().dataList;
                // An empty list shows le_sdk_transaction_none_error in place of the list, and the
                // adapter is not touched.
                if (recordList.size() == 0) {
                    showError("le_sdk_transaction_none_error");
                    return;
                }
                mLeListView.setVisibility(View.VISIBLE);
                mErrorText.setVisibility(View.GONE);
                // The adapter is made and attached on the first non-empty reply only; later
                // replies just notify it.
                if (mRecordAdapter == null) {
                    mRecordAdapter = new RecordAdapter(getActivity());
                    mLeListView.setAdapter(mRecordAdapter);
                }
                mRecordAdapter.notifyDataSetChanged();
            }
        }, null);
    }

    /**
     * Hides the list with INVISIBLE so it keeps its layout space, then shows the named string
     * resource in the error text.
     */
    private void showError(String stringName) {
        mLeListView.setVisibility(View.INVISIBLE);
        mErrorText.setVisibility(View.VISIBLE);
        mErrorText.setText(ResourceUtil.getStringResource(getActivity(), stringName));
    }

    private void onLoadFinish() {
        mLeListView.stopLoadMore();
        mLeListView.stopRefresh();
        mLeListView.setRefreshTimeNow();
    }

    @Override
    public String getFragmentTitle() {
        if (type == TransactionType.payRecord) {
            return "充值记录";
        }
        return "消费记录";
    }

    /**
     * A non-static inner class that reads recordList from the fragment on every call, so swapping
     * that field and notifying redraws the rows.
     */
    private class RecordAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;

        RecordAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Uses the coupon item row: the name slot shows the record name, the amount slot
                // shows the amount with 元 appended (for example 30 becomes 30元), and the time slot
                // shows the time as given.
                convertView = mInflater.inflate(ResourceUtil.getLayoutResource(context, "sdk_coupon_item_layout"), parent, false);
            }
            TransactionRecordModel.Record record = recordList.get(position);
            ((TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_coupon_item_name"))).setText(record.name);
            ((TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_coupon_item_amount"))).setText(record.amount + "元");
            ((TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_coupon_item_time"))).setText(record.time);
            return convertView;
        }
    }
}
