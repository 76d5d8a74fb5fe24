/*
 * Hosts two transaction-list pages, consumption records and pay records, in a ViewPager with a tab
 * strip above it, both filtered by the same user id. onCreate builds the adapter and its two pages
 * before any view exists. onCreateView inflates the layout once into the inherited mViewGroup, and
 * onViewCreated binds pager, adapter and tab strip from it. Page-change callbacks from the pager
 * are forwarded to the tab strip so its indicator tracks swipes. The listener is removed when the
 * view is torn down, and the adapter is cleared when the fragment itself is destroyed.
 */
package com.le.legamesdk.activity.history;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.le.legamesdk.widget.AbsBaseFragment;
import com.le.legamesdk.widget.FragAdapter;
import com.le.legamesdk.widget.PagerSlidingTabStrip;
import com.le.tools.utils.LeUIUtils;
import com.letv.lepaysdk.utils.ResourceUtil;

public class TransactionFragment extends AbsBaseFragment implements ViewPager.OnPageChangeListener , View.OnClickListener {

    private FragAdapter mFragAdapter;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;
    private String userId = "";

    public TransactionFragment() {
        // Required empty public constructor
    }

    /**
     * userId reaches the pages only through this constructor; a fragment recreated by the
     * framework goes through the empty one, so its pages get the default empty string.
     */
    public TransactionFragment(String userId) {
        this.userId = userId;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragAdapter = new FragAdapter(getChildFragmentManager());
        mFragAdapter.addFrag(new TransactionListFragment(TransactionListFragment.TransactionType.consumptionRecord, userId));
        mFragAdapter.addFrag(new TransactionListFragment(TransactionListFragment.TransactionType.payRecord, userId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated hierarchy is kept in mViewGroup, so a later call reuses it instead of
        // inflating again.
        if (null == mViewGroup) {
            mViewGroup = (ViewGroup) inflater.inflate(
                    ResourceUtil.getLayoutResource(getActivity(), "sdk_coupon_frag_layout"), container, false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Needs mViewGroup already inflated by onCreateView and mFragAdapter built in onCreate.
        mViewPager = (ViewPager) mViewGroup
                .findViewById(ResourceUtil.getIdResource(getActivity(), "gb_pager"));
        mViewPager.setAdapter(mFragAdapter);

        mIndicator = (PagerSlidingTabStrip) mViewGroup
                .findViewById(ResourceUtil.getIdResource(getActivity(), "gb_indicator"));
        mIndicator.setOffsetpx(LeUIUtils.dipToPx(getActivity(), 24));
        mIndicator.setShouldExpand(true);

        mIndicator.setIndicatorColorResource(
                ResourceUtil.getColorResource(getActivity(), "le_main_orange"));
        mIndicator.setUnderlineColorResource(
                ResourceUtil.getColorResource(getActivity(), "le_main_orange"));
        mIndicator.setCheckedTextColorResource(
                ResourceUtil.getColorResource(getActivity(), "le_main_orange"));
        mIndicator.setUnCheckedTextColor(getActivity().getResources()
                .getColor(ResourceUtil.getColorResource(getActivity(), "sdk_gray_47")));
        mIndicator.setViewPager(mViewPager);

        // With only two pages, a limit of 2 keeps both lists alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        // Removed before super, so the pager stops calling back into a tab strip whose view is
        // being destroyed.
        mViewPager.removeOnPageChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (null != mFragAdapter) {
            mFragAdapter.clear();
            mFragAdapter = null;
        }
        super.onDestroy();
    }

    //按钮的点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }

    public void switchToFrag(int tab,Object params){
        int size = mFragAdapter.getCount();
        // Out-of-range tabs are ignored. With the two pages added in onCreate, tab 1 shows pay
        // records, while tab 2 or -1 does nothing.
        if(tab>=0 && tab<size){
            mFragAdapter.getItem(tab);
            mViewPager.setCurrentItem(tab);
            // The tab strip is told directly, as well as through the page-change listener.
            mIndicator.onPageSelected(tab);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        mIndicator.onPageScrolled(position, positionOffset,
                positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mIndicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mIndicator.onPageScrollStateChanged(state);
    }



}
