/*
 * Shows the coupon screen. It reads six string values from the launching intent, logs them, sets
 * up the action bar and places a GameCouponFragment that carries those values into the frame
 * container. initView runs once from onCreate and again on every configuration change, and each
 * run rebuilds the views and swaps in a new fragment.
 */
package com.le.legamesdk.activity.coupon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeLogUtil;
import com.letv.lepaysdk.utils.ResourceUtil;

public class CouponActivity extends FragmentActivity {

	/**
	 * Filled from the intent in onCreate; getStringExtra returns null for a missing key, so these
	 * "" defaults do not survive a launch without that extra.
	 */
	private String account = "";
	private String appid = "";
	private String sdkvn = "";
	private String channelid = "";
	private String mac = "";
	private String imei = "";
	private LeLogUtil log = LeLogUtil.getInstance("CouponActivity");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResource(this,
				"sdk_coupon_layout"));
		Intent intent = getIntent();
		account = intent.getStringExtra("USER_ID");
		appid = intent.getStringExtra("sdk_appid");
		sdkvn = intent.getStringExtra("sdk_versionname");
		channelid = intent.getStringExtra("sdk_channelid");
		mac = intent.getStringExtra("sdk_mac");
		imei = intent.getStringExtra("sdk_imei");
		// Logs every value, including mac and imei, at info level.
		log.i("---onCreate---account = " + account + " appid" + appid
				+ " sdkvn = " + sdkvn + " channelid = " + channelid + " mac = "
				+ mac + " imei = " + imei);
		initView();
	}

	private void initView() {
		LeMainViewParent mainParent = (LeMainViewParent) findViewById(ResourceUtil
				.getIdResource(this, "le_main_parent"));
		mainParent.refreshView();

		LeMainViewActionBar mainViewActionBar = (LeMainViewActionBar) findViewById(ResourceUtil
				.getIdResource(this, "le_main_view_action_bar"));
		// onClose passes this activity to LeActivityManager.closeAllActivity, while onBack passes
		// it only to finishActivity.
		mainViewActionBar.init("sdk_button_return_bg",
				"lesdk_coupon_title",
				new LeMainViewActionBar.LeMainViewActionBarListener() {

					@Override
					public void onClose() {
						LeActivityManager.closeAllActivity(CouponActivity.this);
					}

					@Override
					public void onBack() {
						LeActivityManager.finishActivity(CouponActivity.this);
					}
				});
		FragmentManager fmManager = getSupportFragmentManager();
		FragmentTransaction ft = fmManager.beginTransaction();
		// replace, not add, so that a second initView run removes the previous GameCouponFragment
		// instead of stacking another one on top of it.
		ft.replace(ResourceUtil.getIdResource(this, "frame_container"),
				new GameCouponFragment(account, appid, sdkvn, channelid, mac,
						imei));
		// Commits even after the activity state has been saved; such a transaction can be lost if
		// the activity is later restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the action bar and installs a fresh fragment built from the stored field values
		// rather than from the intent.
		initView();
	}
}
