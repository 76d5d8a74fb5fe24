/*
 * Hosts a two-page ViewPager of GameCouponListFragment instances with a PagerSlidingTabStrip above
 * it. The pages are created in onCreate with the account and device values that come through the
 * constructor. The view is inflated once and cached in mViewGroup, and onViewCreated wires the
 * pager to the adapter and the tab strip. Page-change events are passed on to the tab strip until
 * onDestroyView removes the listener, and onDestroy clears the adapter.
 */
package com.le.legamesdk.activity.coupon;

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

public class GameCouponFragment extends AbsBaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager mViewPager;
	private PagerSlidingTabStrip mIndicator;
	private FragAdapter mFragAdapter;
	private String account = "";
	private String appid = "";
	private String sdkvn = "";
	private String channelid = "";
	private String mac = "";
	private String imei = "";

	/**
	 * When the fragment is re-created through this constructor, all six values keep their ""
	 * defaults, and the child pages are built with empty strings.
	 */
	public GameCouponFragment() {
		super();
	}

	public GameCouponFragment(String account, String appid, String sdkvn,
			String channelid, String mac, String imei) {
		super();
		this.account = account;
		this.appid = appid;
		this.sdkvn = sdkvn;
		this.channelid = channelid;
		this.mac = mac;
		this.imei = imei;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A child fragment manager, because the list pages are nested inside this fragment.
		mFragAdapter = new FragAdapter(getChildFragmentManager());
		// Page 0 gets kind 1 and page 1 gets kind 2; tab order follows the order of addFrag calls.
		mFragAdapter.addFrag(new GameCouponListFragment(1, account, appid,
				sdkvn, channelid, mac, imei));
		mFragAdapter.addFrag(new GameCouponListFragment(2, account, appid,
				sdkvn, channelid, mac, imei));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only once. If the view is destroyed and created again, the same cached
		// mViewGroup is handed back, so its pager and tab strip are reused.
		if (mViewGroup == null) {
			mViewGroup = (ViewGroup) inflater.inflate(ResourceUtil
					.getLayoutResource(getActivity(),
							"sdk_coupon_frag_layout"), container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mViewPager = (ViewPager) mViewGroup.findViewById(ResourceUtil
				.getIdResource(getActivity(), "gb_pager"));
		mViewPager.setAdapter(mFragAdapter);

		mIndicator = (PagerSlidingTabStrip) mViewGroup
				.findViewById(ResourceUtil.getIdResource(getActivity(),
						"gb_indicator"));
		// 24 dp is converted to pixels for the device density before it is passed to the tab
		// strip.
		mIndicator.setOffsetpx(LeUIUtils.dipToPx(getActivity(), 24));

		mIndicator.setShouldExpand(true);
		mIndicator.setIndicatorColorResource(ResourceUtil.getColorResource(
				getActivity(), "le_main_orange"));
		mIndicator.setUnderlineColorResource(ResourceUtil.getColorResource(
				getActivity(), "le_main_orange"));
		mIndicator.setCheckedTextColorResource(ResourceUtil.getColorResource(getActivity(),"le_main_orange"));
		mIndicator.setUnCheckedTextColor(getActivity().getResources().getColor(ResourceUtil.getColorResource(getActivity(),"sdk_gray_47")));
		mIndicator.setViewPager(mViewPager);

		// A limit of 2 keeps pages up to two positions away alive, so with two pages neither list
		// page is destroyed during swiping.
		mViewPager.setOffscreenPageLimit(2);
		// This fragment receives the pager callbacks and hands each one to mIndicator.
		mViewPager.addOnPageChangeListener(this);

	}

	@Override
	public void onDestroyView() {
		// Removed before super so that the next onViewCreated, which runs on the same cached
		// pager, does not register this listener a second time.
		mViewPager.removeOnPageChangeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The null check keeps a second onDestroy from failing once the adapter has already been
		// cleared and dropped.
		if (null != mFragAdapter){
			mFragAdapter.clear();
			mFragAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	/**
	 * Positions outside 0..count-1 are ignored. The pager shows the page and the tab strip marks
	 * its tab.
	 */
	public void switchToFrag(int pos, Object extra) {
		int size = mFragAdapter.getCount();
		// With two pages, pos 1 switches to the second page, while pos 2 or -1 changes nothing.
		if (pos >= 0 && pos < size) {
			mFragAdapter.getItem(pos);
			// setCurrentItem also fires onPageSelected through the listener, so the tab strip may
			// be told twice about the same page.
			mViewPager.setCurrentItem(pos);
			mIndicator.onPageSelected(pos);
		
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mIndicator.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int pos, float offset,
			int offsetPixels) {
		mIndicator.onPageScrolled(pos, offset, offsetPixels);

	}

	@Override
	public void onPageSelected(int pos) {
		mIndicator.onPageSelected(pos);
	}
}
