/*
 * Hosts a two-page ViewPager of gift lists under a sliding tab strip. The values given to the
 * constructor are passed to both GameGiftListFragment pages, which are created in onCreate with
 * types 1 and 2. The layout is inflated into mViewGroup if not already present, and the pager and
 * tab strip are wired in onViewCreated. Page events are forwarded to the tab strip, and selecting
 * a page also logs a show event. onDestroyView clears and drops the adapter.
 */
package com.le.legamesdk.activity.giftbag;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.widget.AbsBaseFragment;
import com.le.legamesdk.widget.FragAdapter;
import com.le.legamesdk.widget.PagerSlidingTabStrip;
import com.le.tools.utils.LeUIUtils;

public class GameGiftBagFragment extends AbsBaseFragment implements ViewPager.OnPageChangeListener {

    public ViewPager mViewPager;
    public FragAdapter mFragAdapter;
    public PagerSlidingTabStrip mPagerSlidingTab;
    private String account="";
    private String appid="";
    private String sdkvn="";
    private String channelid="";
    private String mac="";
    private String imei="";
    private String packageName;
    /**
     * Leaves the fields at their defaults, empty strings and a null packageName, which the pages
     * then receive.
     */
    public GameGiftBagFragment(){

    }

    public GameGiftBagFragment(String account, String appid, String sdkvn, String channelid, String mac, String imei,String packageName){
        this.account=account;
        this.appid=appid;
        this.sdkvn=sdkvn;
        this.channelid=channelid;
        this.mac=mac;
        this.imei=imei;
        this.packageName=packageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment manager nests the two list pages inside this fragment. Page 0 gets
        // type 1 and page 1 gets type 2.
        mFragAdapter= new FragAdapter(getChildFragmentManager());
        mFragAdapter.addFrag(new GameGiftListFragment(1,appid,account, sdkvn, channelid, mac, imei,packageName));
        mFragAdapter.addFrag(new GameGiftListFragment(2,appid,account, sdkvn, channelid, mac, imei,packageName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when no layout is held yet, so an existing mViewGroup is reused.
        if(mViewGroup==null){
            mViewGroup= (ViewGroup) inflater.inflate(ResourceUtil.getLayoutResource(getActivity(),"sdk_giftbag_frag_layout"), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewPager= (ViewPager) mViewGroup.findViewById(ResourceUtil.getIdResource(getActivity(), "giftbag_pager"));
        mViewPager.setAdapter(mFragAdapter);
        mPagerSlidingTab= (PagerSlidingTabStrip) mViewGroup.findViewById(ResourceUtil.getIdResource(getActivity(), "giftbag_pagerslidingtab"));
        mPagerSlidingTab.setOffsetpx(LeUIUtils.dipToPx(getActivity(),24));
        mPagerSlidingTab.setShouldExpand(true);
        mPagerSlidingTab.setIndicatorColorResource(com.letv.lepaysdk.utils.ResourceUtil.getColorResource(getActivity(),"le_main_orange"));
        mPagerSlidingTab.setUnCheckedTextColor(getActivity().getResources().getColor(com.letv.lepaysdk.utils.ResourceUtil.getColorResource(getActivity(),"sdk_gray_47")));
        mPagerSlidingTab.setViewPager(mViewPager);
        // A limit of 2 covers both pages, so neither list page's view is released while swiping
        // between them.
        mViewPager.setOffscreenPageLimit(2);
        // This fragment is the listener, and each callback below also forwards the event to the
        // tab strip.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPagerSlidingTab.onPageScrolled(position,positionOffset,positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 and 1 log different show events. Any other position only updates the tab
        // strip.
        if(position==0){
            GiftBagActivity.StatisticsShowEvent(getActivity(),account,"sdk_packslist_show");
        }else if(position==1){
            GiftBagActivity.StatisticsShowEvent(getActivity(),account,"sdk_mypacks_show");
        }
        mPagerSlidingTab.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mPagerSlidingTab.onPageScrollStateChanged(state);
    }
    @Override
    public void onDestroyView() {
        // The null check guards against a second call after the adapter has already been cleared
        // and dropped.
        if(mFragAdapter!=null){
            mFragAdapter.clear();
            mFragAdapter=null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
