package com.le.legamesdk.activity.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.accountoauth.utils.UIUtils;
import com.le.legamesdk.activity.aboutus.AboutUsActivity;
import com.le.legamesdk.activity.coupon.CouponActivity;
import com.le.legamesdk.activity.giftbag.GiftBagActivity;
import com.le.legamesdk.activity.history.TransactionHistoryActivity;
import com.le.legamesdk.activity.inbox.MessageActivity;
import com.le.legamesdk.activity.security.LePaySafeActivity;
import com.le.legamesdk.activity.topup.LePaySelectActivity;
import com.le.legamesdk.datamodel.LeBulletinModel;
import com.le.legamesdk.datamodel.LePayUserInfo;
import com.le.legamesdk.datamodel.MessageNewModel;
import com.le.legamesdk.network.UrlSet;
import com.le.legamesdk.utils.StringFormatUtil;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.LeMainBulletinView;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.legamesdk.widget.RoundImageView;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeDeviceUtil;
import com.le.tools.utils.LeLoadImageUtil;
import com.le.tools.utils.LeLogUtil;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Home screen of the game SDK, with user header, coin balance, a six-item grid and bulletins. A
 * missing "sdk_*" extra leaves its field null, not the "" default.
 */
public class LeSDKMainActivity extends Activity {

	private LeLogUtil log = LeLogUtil.getInstance("LeSDKMainActivity");
	private Activity activity;
	private String nickname = "";
	private String headicon = "";
	private String account = "";
	private String appid = "";
	private String sdkvn = "";
	private String channelid = "";
	private String mac = "";
	private String imei = "";
	private String packageName = "";
	private String towhere = "";
	private String accesstoken = "";
	private String coinAmount = "0.00";
	private BroadcastReceiver exitReceiver;

	private LeSDKMainGridView gridview;
	private LePayUserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(ResourceUtil.getLayoutResource(this,
				"lesdk_main_layout"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

		Intent intent = getIntent();
		nickname = intent.getStringExtra("sdk_nickname");
		headicon = intent.getStringExtra("sdk_headicon");
		account = intent.getStringExtra("sdk_account");
		appid = intent.getStringExtra("sdk_appid");
		sdkvn = intent.getStringExtra("sdk_versionname");
		channelid = intent.getStringExtra("sdk_channelid");
		mac = intent.getStringExtra("sdk_mac");
		imei = intent.getStringExtra("sdk_imei");
		accesstoken = intent.getStringExtra("sdk_accesstoken");
		packageName = intent.getStringExtra("sdk_packageName");
		towhere = intent.getStringExtra("sdk_goto");
        // "sdk_goto" opens the gift or message page straight away, on top of this screen. Any
        // other value is ignored. Opening that page also clears its badge flag.
        if (!TextUtils.isEmpty(towhere)) {
        	if(towhere.equals("gift")){
        		    startGiftBagActivity();
        	}else if (towhere.equals("message")){
            		startMessageActivity();            	
            }
		}

		log.i("---onCreate---nickname = " + nickname + " headicon" + headicon
				+ " account = " + account + " appid = " + appid + " sdkvn = "
				+ sdkvn + " channelid = " + channelid + " mac = " + mac
				+ " imei = " + imei + " accesstoken = " + accesstoken);

	}

	/**
	 * Rebuilds the whole screen. It runs on every onResume and configuration change, so each step
	 * here must tolerate repeating: the receiver is re-registered, the requests are re-sent and
	 * the grid adapter is replaced.
	 */
	private void initView() {

		LeMainViewParent mainView = (LeMainViewParent) findViewById(ResourceUtil
				.getIdResource(LeSDKMainActivity.this, "le_main_parent"));
		mainView.refreshView();

		LeMainViewActionBar mLeMainViewActionBar = (LeMainViewActionBar) findViewById(ResourceUtil
				.getIdResource(this, "le_main_view_action_bar"));
		mLeMainViewActionBar.init("logo", "",
				new LeMainViewActionBar.LeMainViewActionBarListener() {

					@Override
					public void onClose() {
						LeActivityManager.closeAllActivity(LeSDKMainActivity.this);
					}

					@Override
					public void onBack() {
					}
				});

		// initView runs on every resume, so drop the previously registered receiver first
		if (null != exitReceiver) {
			unregisterReceiver(exitReceiver);
		}
		exitReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// The field is cleared here so that onBackPressed or the next initView does not
				// unregister this receiver a second time. Android rejects that with
				// IllegalArgumentException.
				if (null != exitReceiver) {
					context.unregisterReceiver(this);
					exitReceiver = null;
				}
				finish();
			}
		        };
		// A "NOTICE_EXIT_RECEIVER" broadcast finishes this screen.
		registerReceiver(exitReceiver, new IntentFilter("NOTICE_EXIT_RECEIVER"));

		if (!LeDeviceUtil.isNetworkConnected(this)) {
			ToastUtil.showTopToast(this, getResources()
					.getString(
							ResourceUtil.getStringResource(this,
									"sdk_net_error")));
		}

		getHasUpdate(account, appid);

		gridview = (LeSDKMainGridView) findViewById(ResourceUtil.getIdResource(
				this, "gridview"));
		// Shows the badges from the stored flags right away. getHasUpdate swaps in a fresh adapter
		// once the server answers.
		gridview.setAdapter(new LeSDKMainGridAdapter(activity, account));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> adapterView, View view, int position, long id) {
				log.i("onItemClick----------position = " + position
						+ " id = " + id);
				// These positions must match the order of img_text and img_icon in
				// LeSDKMainGridAdapter: coupon, gift, wallet, message, bill, service.
				switch (position) {
				case 0:
					startCouponActivity();
					break;
				case 1:
					startGiftBagActivity();
					break;
				case 2:
					startWalletActivity();
					break;
				case 3:
					startMessageActivity();
					break;
				case 4:
					startTransactionHistoryActivity();
					break;
				case 5:
					startAboutUsActivity();
					break;
				}
			}
		});

		getPayUserInfo(account);
		
		RoundImageView headimg = (RoundImageView)this.findViewById(ResourceUtil
				.getIdResource(this, "head_icon"));
		LeLoadImageUtil headImageUtil = new LeLoadImageUtil(headimg);
        headImageUtil.execute(headicon);

		TextView nickText = (TextView) findViewById(ResourceUtil.getIdResource(
				this, "user_name"));
		nickText.setText(nickname);
        
        TextView currencyText = (TextView) findViewById(ResourceUtil.getIdResource(
				this, "game_currency"));
        // Shows the last known balance, which starts at "0.00", until getPayUserInfo returns and
        // rewrites the same view.
        StringFormatUtil spanStr = new StringFormatUtil(this,
				String.format(getResources().getString(ResourceUtil.getStringResource(
						activity, "lesdk_game_currency_amount")), coinAmount), coinAmount, ResourceUtil
						.getColorResource(this, "le_main_orange")).fillColor();
        currencyText.setText(spanStr.getResult());
		
        Button topupBtn = (Button) findViewById(ResourceUtil.getIdResource(
        		activity,"top_up"));
        topupBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, LePaySelectActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// userInfo stays null until getPayUserInfo succeeds, so this extra can be
					// null.
					intent.putExtra("USER_INFO", userInfo);
					intent.putExtra("USER_ID", account);
					intent.putExtra("sdk_accesstoken", accesstoken);
					LeActivityManager.startActivity(LeSDKMainActivity.this, intent);
				}
		});
        
        loadBulletinData(account, appid);
	}
	
	/**
	 * Bulletin rows are replaced only when the server sends at least one. A null entity or an
	 * empty list keeps the rows already shown.
	 */
	private void loadBulletinData(String userId, String appId) {
		final LeBulletinModel.Request req = LeBulletinModel.Request.build(UrlSet.URL_MESSAGE_SDK_BULLETIN_INDEX, userId, appId);
		LeHttp.post(this, req, new LeHttpCallBack<LeBulletinModel>() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				Log.e(errorNo+"", strMsg+"");
			}

			@Override
			public void onSuccess(LeResponse<LeBulletinModel> leResponse) {
				LeBulletinModel bulletinModel = leResponse.getEntity();
				if (null != bulletinModel) {
					ArrayList<LeBulletinModel.LeBulletin> list = bulletinModel.getDataList();
					if (null != list && list.size() > 0) {
						LinearLayout bulletinViewParent = (LinearLayout) LeSDKMainActivity.this.findViewById(ResourceUtil.getIdResource(LeSDKMainActivity.this, "le_main_bulletin_view_parent"));
						// Clearing first keeps repeated initView calls from stacking duplicate
						// rows.
						bulletinViewParent.removeAllViewsInLayout();
						for (LeBulletinModel.LeBulletin leBulletin : list) {
							LeMainBulletinView bulletinView = (LeMainBulletinView) LayoutInflater.from(LeSDKMainActivity.this).inflate(ResourceUtil.getLayoutResource(LeSDKMainActivity.this, "le_main_bulletin_view_layout"), null);
							bulletinView.init(leBulletin);
							// Each bulletin row is full width and 66dp high.
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dipToPx(LeSDKMainActivity.this, 66));
							bulletinViewParent.addView(bulletinView, params);
						}
					}
				}
			}
		}, null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initView();
	}
	
	@Override  
	public void onBackPressed() {  
	    // Unregister before leaving so the receiver is not left registered after finish.
	    if (null != exitReceiver) {
			unregisterReceiver(exitReceiver);
			exitReceiver = null;
		}
	    super.onBackPressed();
	}  

	@Override
	protected void onDestroy() {
		if (null != exitReceiver) {
			unregisterReceiver(exitReceiver);
			exitReceiver = null;
		}
		super.onDestroy();
	}

	private void getPayUserInfo(String leUserId) {
		final LePayUserInfo.Request req = LePayUserInfo.Request.build(leUserId);
		LeHttp.post(this, req, new LeHttpCallBack<LePayUserInfo>() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				log.i("onFailure---errorNo = " + errorNo + " strMsg = "
						+ strMsg);
			}
			@Override
			public void onSuccess(LeResponse<LePayUserInfo> response) {
				userInfo = response.getEntity();
				if (null != userInfo) {
					// Always two decimals, e.g. 12.5 -> "12.50", 0.3 -> "0.30", 1234.567 ->
					// "1234.57".
					DecimalFormat decimalFormat = new DecimalFormat("#0.00");//格式化简单小数点保留两位
					coinAmount = decimalFormat.format(userInfo.getMobileCoin());
					log.i("getMobileCoin-----coins = " + userInfo.getMobileCoin()
							+ " coinAmount = " + coinAmount);
					TextView currencyText = (TextView) findViewById(ResourceUtil.getIdResource(
							LeSDKMainActivity.this, "game_currency"));
			        StringFormatUtil spanStr = new StringFormatUtil(LeSDKMainActivity.this,
							String.format(getResources().getString(ResourceUtil.getStringResource(
									LeSDKMainActivity.this, "lesdk_game_currency_amount")), coinAmount), coinAmount, ResourceUtil
									.getColorResource(LeSDKMainActivity.this, "lesdk_orange")).fillColor();
			        currencyText.setText(spanStr.getResult());
				}
			}
		}, null);
	}

	/**
	 * Asks the server which sections have news since the timestamp saved for this account. That
	 * timestamp is empty on the first call. The returned timestamp is stored for the next call.
	 */
	private void getHasUpdate(String leUserId, String appid) {
		final SharedPreferences hidesp = getSharedPreferences("letvsdk",
				Activity.MODE_PRIVATE);
		String timeStamp = hidesp.getString(account + "_timeStamp", "");

		final MessageNewModel.Request req = MessageNewModel.Request.build(
				leUserId, appid, timeStamp, sdkvn, channelid, mac, imei, packageName);
		LeHttp.post(this, req, new LeHttpCallBack<MessageNewModel>() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				log.i("LeSDKMainActivity--getHasUpdate--onFailure---errorNo = "
						+ errorNo + " strMsg = " + strMsg);
				// Even on failure the grid is rebuilt, using the flags already stored.
				gridview.setAdapter(new LeSDKMainGridAdapter(activity, account));
			}

			@Override
			public void onSuccess(LeResponse<MessageNewModel> response) {
				MessageNewModel newModel = response.getEntity();
				SharedPreferences.Editor editor = hidesp.edit();
				editor.putString(account + "_timeStamp",
						newModel.getTimeStamp());
				// A flag is only ever set to 1 here. A 0 from the server leaves an earlier 1 in
				// place, so a badge clears only when the user opens that section.
				if (newModel.getCoupon() == 1) {
					editor.putInt(account + "_coupon_red",
							newModel.getCoupon());
				}
				if (newModel.getMessage() == 1) {
					editor.putInt(account + "_message_red",
							newModel.getMessage());
				}
				if (newModel.getGift() == 1) {
					editor.putInt(account + "_gift_red", newModel.getGift());
				}

				editor.apply();

				log.i("LeSDKMainActivity--getMessageNewRequest---_timeStamp = "
						+ newModel.getTimeStamp()
						+ " _coupon_red = "
						+ newModel.getCoupon()
						+ " _message_red = "
						+ newModel.getMessage()
						+ " _gift_red = " + newModel.getGift());

				// A new adapter is needed to pick up the flags just applied, because the adapter
				// reads preferences only in its constructor.
				gridview.setAdapter(new LeSDKMainGridAdapter(activity, account));

			}
		}, null);
	}

	private void startCouponActivity() {
		SharedPreferences hidesp = getSharedPreferences("letvsdk",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = hidesp.edit();

		Intent intent = new Intent();
		// Opening coupons clears its badge flag before the page is launched.
		editor.putInt(account + "_coupon_red", 0);
		editor.apply();

		((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();

		intent.setClass(activity, CouponActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("USER_ID", account);
		intent.putExtra("sdk_appid", appid);
		intent.putExtra("sdk_versionname", sdkvn);
		intent.putExtra("sdk_channelid", channelid);
		intent.putExtra("sdk_mac", mac);
		intent.putExtra("sdk_imei", imei);

		LeActivityManager.startActivity(LeSDKMainActivity.this, intent);
	}

	private void startGiftBagActivity() {
		SharedPreferences hidesp = getSharedPreferences("letvsdk",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = hidesp.edit();

		Intent intent = new Intent();
		// Opening gifts clears its badge flag. Both the grid and "sdk_goto" come through here.
		editor.putInt(account + "_gift_red", 0);
		editor.apply();
		GiftBagActivity.StatisticsClickEvent(LeSDKMainActivity.this, account, "sdk_homepage_packsclick");
		intent.putExtra("USER_ID", account);
		intent.putExtra("sdk_appid", appid);
		intent.putExtra("sdk_versionname", sdkvn);
		intent.putExtra("sdk_channelid", channelid);
		intent.putExtra("sdk_mac", mac);
		intent.putExtra("sdk_imei", imei);
		intent.putExtra("sdk_packageName", packageName);
		intent.setClass(activity, GiftBagActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		LeActivityManager.startActivity(LeSDKMainActivity.this, intent);
	}

	private void startWalletActivity() {
		Intent intent = new Intent();
		intent.setClass(this, LePaySafeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("USER_ID", account);
		LeActivityManager.startActivity(this,intent);
	}

	private void startMessageActivity() {
		SharedPreferences hidesp = getSharedPreferences("letvsdk",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = hidesp.edit();

		Intent intent = new Intent();
		// Opening messages clears its badge flag. Both the grid and "sdk_goto" come through here.
		editor.putInt(account + "_message_red", 0);
		editor.apply();
		intent.putExtra("USER_ID", account);
		intent.putExtra("sdk_appid", appid);
		intent.putExtra("sdk_versionname", sdkvn);
		intent.putExtra("sdk_channelid", channelid);
		intent.putExtra("sdk_mac", mac);
		intent.putExtra("sdk_imei", imei);
		intent.setClass(activity, MessageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		LeActivityManager.startActivity(LeSDKMainActivity.this, intent);
	}

	private void startTransactionHistoryActivity() {
		Intent intent = new Intent();
		intent.setClass(activity, TransactionHistoryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("USER_ID", account);
		LeActivityManager.startActivity(this,intent);
	}

	private void startAboutUsActivity() {
		Intent intent = new Intent();
		intent.setClass(activity, AboutUsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("USER_ID", account);
		LeActivityManager.startActivity(this,intent);
	}
}
