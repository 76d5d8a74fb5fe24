/*
 * Shows one tab of an account's coupons. On the first view creation it finds the list and error
 * text, turns on pull-to-refresh only and calls autoRefresh; each refresh runs loadData. loadData
 * posts a single query and, on reply, stops the list's indicators. It then either shows an error
 * text in the list's place, or replaces couponList and shows it through an adapter created on the
 * first non-empty reply. The adapter reads couponList from the fragment on every call, so
 * replacing the field and notifying is enough to redraw.
 */
package com.le.legamesdk.activity.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.le.legamesdk.datamodel.CouponNotifyDataModel;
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
 * 显示用户优惠券的fragment，type 1 为可使用，2 为已过期
 */
public class GameCouponListFragment extends AbsBaseFragment {
    public LeListView mLeListView;
    public TextView mErrorText;
    private CouponAdapter mCouponAdapter;
    /**
     * Replaced as a whole by each successful reply and never edited in place; CouponAdapter reads
     * it through the enclosing fragment.
     */
    private List<CouponNotifyDataModel.Coupon> couponList = new ArrayList<>();
    /**
     * Sent to the server as a decimal string and used to pick the title: 2 gives 已过期, and any
     * other value, including the default 0, gives 可使用.
     */
    private int type;
    private String account = "";
    private String appid = "";
    private String sdkvn = "";
    private String channelid = "";
    private String mac = "";
    private String imei = "";

    /**
     * Leaves type at 0 and every request field as an empty string.
     */
    public GameCouponListFragment() {

    }

    public GameCouponListFragment(int type, String account, String appid, String sdkvn, String channelid, String mac, String imei) {
        this.type = type;
        this.account = account;
        this.appid = appid;
        this.sdkvn = sdkvn;
        this.channelid = channelid;
        this.mac = mac;
        this.imei = imei;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls hand the same view group to the base class
        // again.
        if (mViewGroup == null) {
            mViewGroup = (ViewGroup) inflater.inflate(ResourceUtil.getLayoutResource(getActivity(), "sdk_coupon_list_layout"), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes the view lookup, listener setup and auto refresh run once per
        // fragment instance, not each time its view is recreated.
        if (mLeListView == null) {
            mLeListView = (LeListView) mViewGroup.findViewById(ResourceUtil.getIdResource(getActivity(), "sdk_list_lv"));
            mErrorText = (TextView) mViewGroup.findViewById(ResourceUtil.getIdResource(getActivity(), "error_txt"));
            mLeListView.setPullRefreshEnable(true);
            mLeListView.setPullLoadEnable(false);
            // Pull-to-load is turned off, so only onRefresh does any work.
            mLeListView.setLeListViewListener(new LeListView.LeListViewListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLoadMore() {
                    //优惠券不分页
                }
            });
            mLeListView.autoRefresh();
            mLeListView.setRefreshTimeNow();
        }
    }

    private void loadData() {
        CouponNotifyDataModel.Request request = CouponNotifyDataModel.Request.build(account, appid, String.valueOf(type), sdkvn, channelid, mac, imei, UrlSet.URL_COUPON_QUERY);
        LeHttp.post(getActivity(), request, new LeHttpCallBack<CouponNotifyDataModel>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A reply can arrive after the fragment has left its activity; the view updates
                // and resource lookups need the activity, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Runs before either outcome is shown, on failure as well as success, so the
                // refresh header stops in both cases.
                onLoadFinish();
                showError("sdk_net_error");
            }

            @Override
            public void onSuccess(LeResponse<CouponNotifyDataModel> leResponse) {
                if (getActivity() == null) {
                    return;
                }
                onLoadFinish();
                couponList = leResponse.getEntity().getCouponlist();
                // An empty reply shows le_sdk_coupon_none_error in place of the list and returns
                // before the adapter is touched.
                if (couponList.size() == 0) {
                    showError("le_sdk_coupon_none_error");
                    return;
                }
                mLeListView.setVisibility(View.VISIBLE);
                mErrorText.setVisibility(View.GONE);
                // The adapter is created and attached once; later refreshes only notify it.
                if (mCouponAdapter == null) {
                    mCouponAdapter = new CouponAdapter(getActivity());
                    mLeListView.setAdapter(mCouponAdapter);
                }
                mCouponAdapter.notifyDataSetChanged();
            }
        }, null);
    }

    private void showError(String stringName) {
        // INVISIBLE rather than GONE keeps the list's space in the layout while the error text is
        // shown.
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
        if (type == 2) {
            return "已过期";
        }
        return "可使用";
    }

    /**
     * A non-static inner class, so getCount, getItem and getView always read the fragment's
     * current couponList.
     */
    private class CouponAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;

        CouponAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return couponList.size();
        }

        @Override
        public Object getItem(int position) {
            return couponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is none to recycle. All three texts are set on
            // every call, so a recycled row shows no text from its previous coupon.
            if (convertView == null) {
                convertView = mInflater.inflate(ResourceUtil.getLayoutResource(context, "sdk_coupon_item_layout"), parent, false);
            }
            // The amount has 元 appended, so 5 shows as 5元, and the validity line is the start and
            // end times joined by " - ".
            CouponNotifyDataModel.Coupon coupon = couponList.get(position);
            ((TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_coupon_item_name"))).setText(coupon.couponName);
            ((TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_coupon_item_amount"))).setText(coupon.amount + "元");
            ((TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_coupon_item_time"))).setText("有效期：" + coupon.startTime + " - " + coupon.endTime);
            return convertView;
        }
    }
}
