/*
 * Shows one tab of gift bags in a pull-to-refresh list: tabStatus 1 fetches every gift for the
 * package, and 2 fetches the user's own gifts, each with its own request model and adapter. Setup
 * inflates the layout once, routes the list's refresh and load-more callbacks into loadAllData,
 * and starts a refresh. Each response reorders the data and then replaces the whole shown list, or
 * shows an error or empty message instead, after which onLoadFinish clears the busy flag and stops
 * the list's indicators. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, reloads the list when a refresh action is sent.
 */
package com.le.legamesdk.activity.giftbag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.legamesdk.datamodel.GameGiftBaseModel;
import com.le.legamesdk.datamodel.GameGiftLisDataModel;
import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.widget.AbsBaseFragment;
import com.le.legamesdk.widget.LeListView;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示礼包数据的fragment，分全部和我的
 */
public class GameGiftListFragment extends AbsBaseFragment {
    public LeListView mLeListView;
    public TextView mErrorText;
    private GameGiftBagAllAdapter mGameBagAllAdapter;
    private GameMyGiftBagAdapter myGiftBagAdapter;
    /**
     * Guards load-more only; onLoadMore sets it and onLoadFinish clears it on both success and
     * failure.
     */
    private boolean isLoading;
    /**
     * Holds the latest "all" response list; setGiftListSort rebuilds this same field, so the list
     * is reordered in place.
     */
    private List<GameGiftLisDataModel.DetailsGiftItemModel> itemsList = new ArrayList<>();
    /**
     * Holds the latest "my" response list, reordered in place by setMyGiftListSort.
     */
    private List<GameGiftBaseModel.GiftBagDetail> details = new ArrayList<>();
    private String account = "";
    private String appid = "";
    private String sdkvn = "";
    private String channelid = "";
    private String mac = "";
    private String imei = "";
    private String packageName;
    /**
     * Any value other than 1 or 2 makes loadAllData send no request and makes the title fall back
     * to the "all" label.
     */
    private int tabStatus;//判断是否是我的，2为我的
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private GameGiftListFragment.ResumeReceiver resumeReceiver;

    /**
     * Leaves tabStatus at 0 and the strings at their defaults, so this instance makes no request
     * when loadAllData runs.
     */
    public GameGiftListFragment() {

    }

    /**
     * packageName and account go into the request body, and account and channelid go into the
     * request headers.
     */
    public GameGiftListFragment(int tabStatus, String appid, String account, String sdkvn, String channelid, String mac, String imei, String packageName) {
        this.tabStatus = tabStatus;
        this.appid = appid;
        this.account = account;
        this.channelid = channelid;
        this.mac = mac;
        this.imei = imei;
        this.packageName = packageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //刷新列表的广播
        resumeReceiver = new GameGiftListFragment.ResumeReceiver();
        IntentFilter resumeIntentFilter = new IntentFilter();
        resumeIntentFilter.addAction("com.sdk.giftbag.refreshlist");
        resumeIntentFilter.addAction("com.sdk.giftbag.refreshdetaillist");
        // Registered before any view exists, so a broadcast can arrive before initView has run;
        // both actions lead to the same full reload.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resumeReceiver, resumeIntentFilter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mViewGroup survives view recreation, so the layout is inflated once per fragment
        // instance and reused by later calls.
        if (mViewGroup == null) {
            mViewGroup = (ViewGroup) inflater.inflate(ResourceUtil.getLayoutResource(getActivity(), "sdk_giftbag_list_layout"), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // The null check makes setup run once, so a recreated view keeps the existing list, its
        // listener and its adapter.
        if (mLeListView == null) {
            mLeListView = (LeListView) mViewGroup.findViewById(ResourceUtil.getIdResource(getActivity(), "gidtbag_list_lv"));
            mErrorText = (TextView) mViewGroup.findViewById(ResourceUtil.getIdResource(getActivity(), "error_txt"));
            mLeListView.setPullRefreshEnable(true);
            mLeListView.setPullLoadEnable(false);
            mLeListView.setAutoLoadEnable(true);
            mLeListView.setLeListViewListener(new LeListView.LeListViewListener() {
                @Override
                public void onRefresh() {
                    // Refresh does not check isLoading, so a refresh can start while a load-more
                    // request is still pending.
                    loadAllData(false);//刷新
                }

                @Override
                public void onLoadMore() {
                    // Repeat load-more callbacks are dropped until the current request finishes
                    // and onLoadFinish resets the flag.
                    if (!isLoading) {
                        isLoading = true;
                        loadAllData(true);//加载
                    }
                }
            });
            // Asks the list to refresh as soon as it is set up, so the tab fills without user
            // action.
            mLeListView.autoRefresh();
            mLeListView.setRefreshTimeNow();
        }
    }

    //根据传过来的判断类型，判断是哪个界面的数据
    private void loadAllData(final boolean isLoadMore) {
        // The request carries no page or offset, so load more fetches the same full list as
        // refresh. isLoadMore only decides whether an empty result shows the empty-state message.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("account", account);
        headerMap.put("channelno", channelid);
        if (tabStatus == 1) {
            // The "all" request passes tabStatus as its second argument, while the "my" request
            // below passes appid.
            GameGiftLisDataModel.Request request = GameGiftLisDataModel.Request.build(packageName, String.valueOf(tabStatus), account);
            LeHttp.post(getActivity(), request, new LeHttpCallBack<GameGiftLisDataModel>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    // The callback can arrive after the view or activity is gone, in which case
                    // nothing is touched.
                    if (mErrorText == null || mLeListView == null || getActivity() == null) {
                        return;
                    }
                    // Stops the indicators before the list is hidden, so the pull header does not
                    // stay spinning behind the error text.
                    onLoadFinish();
                    mLeListView.setVisibility(View.INVISIBLE);
                    mErrorText.setVisibility(View.VISIBLE);
                    mErrorText.setText(com.letv.lepaysdk.utils.ResourceUtil.getStringResource(getActivity(), "sdk_net_error"));
                }

                @Override
                public void onSuccess(LeResponse<GameGiftLisDataModel> leResponse) {
                    GameGiftLisDataModel giftLisDataModel = leResponse.getEntity();
                    // itemsList now points at the response's own list, so the sort that follows
                    // rearranges that list object.
                    itemsList = giftLisDataModel.items;
                    setGiftListSort(itemsList);
                    if (mLeListView == null || mErrorText == null || getActivity() == null) {
                        return;
                    }
                    // An empty result on a first load or refresh shows the "no gifts" message. An
                    // empty load-more result falls through and hands the empty list to the
                    // adapter.
                    if (itemsList.size() == 0 && !isLoadMore) {
                        mLeListView.setVisibility(View.INVISIBLE);
                        mErrorText.setVisibility(View.VISIBLE);
                        mErrorText.setText(com.letv.lepaysdk.utils.ResourceUtil.getStringResource(getActivity(), "le_sdk_gamegiftbag_none_error"));
                    } else {
                        mLeListView.setVisibility(View.VISIBLE);
                        mErrorText.setVisibility(View.GONE);
                        // The first successful response creates and attaches the adapter; later
                        // responses only swap its data.
                        if (mGameBagAllAdapter == null) {
                            mLeListView.setVisibility(View.VISIBLE);
                            mErrorText.setVisibility(View.GONE);
                            mGameBagAllAdapter = new GameGiftBagAllAdapter(getActivity(), itemsList, headerMap);
                            mLeListView.setAdapter(mGameBagAllAdapter);
                        } else {
                            mGameBagAllAdapter.setDataList(itemsList);
                        }
                    }
                    // Runs after either branch, so an existing adapter redraws even when the empty
                    // message is shown.
                    if (mGameBagAllAdapter != null) {
                        mGameBagAllAdapter.notifyDataSetChanged();
                    }
                    onLoadFinish();
                }
            }, headerMap);
        } else if (tabStatus == 2) {
            // Same flow as the "all" branch, using the "my" request model and
            // GameMyGiftBagAdapter.
            GameGiftBaseModel.Request request = GameGiftBaseModel.Request.build(packageName, appid, account);
            LeHttp.post(getActivity(), request, new LeHttpCallBack<GameGiftBaseModel>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if (mErrorText == null || mLeListView == null || getActivity() == null) {
                        return;
                    }
                    onLoadFinish();
                    mLeListView.setVisibility(View.INVISIBLE);
                    mErrorText.setVisibility(View.VISIBLE);
                    mErrorText.setText(com.letv.lepaysdk.utils.ResourceUtil.getStringResource(getActivity(), "sdk_net_error"));
                }

                @Override
                public void onSuccess(LeResponse<GameGiftBaseModel> leResponse) {
                    GameGiftBaseModel giftBaseModel = leResponse.getEntity();
                    details = giftBaseModel.items;
                    Log.e("giftbag--------libao-------", String.valueOf(details.size()));
                    setMyGiftListSort(details);
                    if (mLeListView == null || mErrorText == null || getActivity() == null) {
                        return;
                    }
                    // An empty first load or refresh shows the "no gifts" message; an empty
                    // load-more result still reaches the adapter.
                    if (details.size() == 0 && !isLoadMore) {
                        mLeListView.setVisibility(View.INVISIBLE);
                        mErrorText.setVisibility(View.VISIBLE);
                        mErrorText.setText(com.letv.lepaysdk.utils.ResourceUtil.getStringResource(getActivity(), "le_sdk_gamegiftbag_none_error"));
                    } else {
                        mLeListView.setVisibility(View.VISIBLE);
                        mErrorText.setVisibility(View.GONE);
                        if (myGiftBagAdapter == null) {
                            myGiftBagAdapter = new GameMyGiftBagAdapter(getActivity(), details, headerMap);
                            mLeListView.setAdapter(myGiftBagAdapter);
                        } else {
                            myGiftBagAdapter.setDataList(details);
                        }
                    }
                    if (myGiftBagAdapter != null) {
                        myGiftBagAdapter.notifyDataSetChanged();
                    }
                    onLoadFinish();
                }
            }, headerMap);
        }
    }

    /**
     * 收到刷新广播时重新加载列表
     */
    public class ResumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Always a full reload that is not treated as load more, whichever of the two
            // registered actions arrived.
            loadAllData(false);
        }
    }

    //加载完请求后
    private void onLoadFinish() {
        // Stops both indicators whichever one started the request, and re-enables load more.
        isLoading = false;
        mLeListView.stopLoadMore();
        mLeListView.stopRefresh();
        mLeListView.setRefreshTimeNow();
    }


    /**
     * 将status为0的礼包排到前面
     */
    private List<GameGiftLisDataModel.DetailsGiftItemModel> setGiftListSort(List<GameGiftLisDataModel.DetailsGiftItemModel> itemlist) {
        // Stable partition that keeps relative order, e.g. statuses [1,0,2,0] become [0,0,1,2].
        // Because the caller has just pointed itemsList at the same list, clearing and refilling
        // it reorders the response in place, and the return value is not needed.
        List<GameGiftLisDataModel.DetailsGiftItemModel> claimableItems = new ArrayList<>();
        List<GameGiftLisDataModel.DetailsGiftItemModel> otherItems = new ArrayList<>();
        for (int i = 0; i < itemlist.size(); i++) {
            int status = itemlist.get(i).status;
            if (status == 0) {
                claimableItems.add(itemlist.get(i));
            } else {
                otherItems.add(itemlist.get(i));
            }
        }
        // With no status 0 items the order would not change, so the list is returned untouched.
        if (claimableItems.size() == 0) {
            return itemlist;
        }
        itemsList.clear();
        for (int i = 0; i < claimableItems.size(); i++) {
            itemsList.add(claimableItems.get(i));
        }
        for (int i = 0; i < otherItems.size(); i++) {
            itemsList.add(otherItems.get(i));
        }
        return itemsList;
    }

    /**
     * 将非可复制的礼包排序到后面
     */
    public List<GameGiftBaseModel.GiftBagDetail> setMyGiftListSort(List<GameGiftBaseModel.GiftBagDetail> details) {
        // Stable partition that puts status -1 (copyable) first, e.g. [2,-1,0,-1] becomes
        // [-1,-1,2,0]. The passed list is cleared and refilled, so the caller's list is reordered
        // in place.
        List<GameGiftBaseModel.GiftBagDetail> copyableDetails = new ArrayList<>();
        List<GameGiftBaseModel.GiftBagDetail> otherDetails = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).status == -1) {
                copyableDetails.add(details.get(i));//可复制的
            } else {
                otherDetails.add(details.get(i));//不可复制的
            }
        }
        // If every item is -1, the order is already final.
        if (otherDetails.size() == 0) {
            return details;
        }
        details.clear();
        for (int i = 0; i < copyableDetails.size(); i++) {
            details.add(copyableDetails.get(i));
        }
        for (int i = 0; i < otherDetails.size(); i++) {
            details.add(otherDetails.get(i));
        }
        return details;
    }


    @Override
    public String getFragmentTitle() {
        // Tab 1 is "all", tab 2 is "mine", and any other value falls back to "all".
        if (tabStatus == 1) {
            return "全部";
        } else if (tabStatus == 2) {
            return "我的";
        }
        return "全部";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the instance registered in onCreate, so later broadcasts no longer call into
        // this fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resumeReceiver);
    }
}
