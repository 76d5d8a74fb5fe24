/*
 * Lets the user pick a top-up amount, either by tapping one of six preset amount views or by
 * typing into a field, with selection state shared between the two through lastView and a text
 * watcher. The next button checks the network, accepts a positive whole number, runs SDK
 * certification tagged "PAY", then builds an order for the Letv virtual-coin payment. A local
 * broadcast can also restart payment with the last accepted amount. After a successful payment, a
 * one-time prompt may offer to bind a phone or set a password, and the activity then finishes.
 */
package com.le.legamesdk.activity.topup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.activity.security.BindingPhoneActivity;
import com.le.legamesdk.activity.security.SetPasswordActivity;
import com.le.legamesdk.datamodel.LePayUserInfo;
import com.le.legamesdk.utils.RandomUtil;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.LeConfirmDialog;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeDeviceUtil;
import com.le.tools.utils.LeLogUtil;
import com.le.tools.utils.LeSettingManager;
import com.letv.lepaysdk.LetvPayOathSDK;
import com.letv.lepaysdk.smart.LePayInfo;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 乐视支付，选取支付金额页面
 */
public class LePaySelectActivity extends Activity {
	/**
	 * Intent extra key for the serializable LePayUserInfo read in onCreate.
	 */
	public final static String USER_INFO = "USER_INFO";

	private TextView rmb10;
	private TextView rmb30;
	private TextView rmb50;
	private TextView rmb100;
	private TextView rmb300;
	private TextView rmb500;
	/**
	 * Preset views in the order they are added; actionClick walks this list to highlight one view
	 * or none.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private EditText payValueEditText;
	private Button nextButton;
	private LePayUserInfo userInfo;
	private String userId = "";
	private String accessToken = "";
	/**
	 * The preset view clicked most recently, or null; the text watcher uses it to tell a preset's
	 * programmatic setText apart from typing.
	 */
	private View lastView = null;
	private LeLogUtil log = LeLogUtil.getInstance("LePaySelectActivity");
	private LePayResumeReceiver resumeReceiver;
	private class LePayResumeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Pays with rmbValue as last stored by the next button; before any accepted press it
			// is still the int default of 0.
			StartPayment(rmbValue);
		}
		
	}

	/**
	 * Amount in yuan last accepted by the next button, kept so the certification and broadcast
	 * callbacks can pay it later.
	 */
	private int rmbValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before registering the receiver and calling initView, which both read
		// context.
		context = this;
		resumeReceiver = new LePayResumeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com_sdk_lepayselect_certification");
		// A local receiver only gets broadcasts sent within this app process; it is unregistered
		// in onDestroy.
		LocalBroadcastManager.getInstance(context).registerReceiver(resumeReceiver, intentFilter);
		Intent intent = getIntent();
		// May be null when the extra is absent; perfectInfoGuide treats null as incomplete account
		// info.
		userInfo = (LePayUserInfo) intent.getSerializableExtra(USER_INFO);
		userId = intent.getStringExtra("USER_ID");
		accessToken = intent.getStringExtra("sdk_accesstoken");
		log.i("---onCreate---userInfo = "+userInfo+" userId = "+userId);
		initView();
		
	}

	private Context context;

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text set by a preset finds lastView non-null, so the watcher only clears it and the
			// preset stays highlighted. Typing finds lastView null and deselects every preset.
			// Example: tap 30, field becomes "30", lastView cleared; type "5" to get "305", and
			// all presets are deselected. Emptying the field changes nothing.
			if (s.length() > 0) {
				if (lastView == null) {
 					actionClick(null);
				} else {
					lastView = null;
				}
			}
		}
	};

	private void initView() {
		setContentView(ResourceUtil.getLayoutResource(this, "activity_le_pay_select"));
		LeMainViewParent mainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_view_parent"));
		mainViewParent.refreshView();
		LeMainViewActionBar actionBar = (LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this, "le_main_view_action_bar"));
		actionBar.init("sdk_button_return_bg", "lesdk_top_up", new LeMainViewActionBar.LeMainViewActionBarListener() {

			@Override
			public void onClose() {
				LeActivityManager.closeAllActivity(LePaySelectActivity.this);

			}

			@Override
			public void onBack() {
				LeActivityManager.finishActivity(LePaySelectActivity.this);

			}
		});
		initRMBTextViews();

		payValueEditText = (EditText) findViewById(ResourceUtil.getIdResource(context, "le_pay_select_value_edit"));
		// Removing first keeps the same watcher from being attached twice to one field.
		payValueEditText.removeTextChangedListener(textWatcher);
		payValueEditText.addTextChangedListener(textWatcher);

		nextButton = (Button) findViewById(ResourceUtil.getIdResource(context, "le_pay_select_next_button"));
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!LeDeviceUtil.isNetworkConnected(context)){
					ToastUtil.showTopToast(context, context.getResources().getString(ResourceUtil.getStringResource(context,"sdk_net_error")));
					return;
				}
				String input = payValueEditText.getText().toString();
				// Only a non-empty value above zero goes on; "0" shows the enter-a-valid-amount
				// toast.
				if (!TextUtils.isEmpty(input) && Integer.valueOf(input) > 0) {
					rmbValue = Integer.valueOf(input);
					// Payment proceeds on certification success or on failure code 4004; any other
					// failure code ends the attempt without a message.
					LeGameSDK.getInstance().startCertificationByOperation(new LeGameSDK.CertificationCallback() {
						
						@Override
						public void onCertificationSuccess() {	
							StartPayment(rmbValue);	
						}
						
						@Override
						public void onCertificationFailure(int code, String msg) {
							if(code == 4004){
								StartPayment(rmbValue);						
							}
						}
					}, "PAY");
					
				}
				else {
					Toast.makeText(context,getResources().getString(ResourceUtil.getStringResource(LePaySelectActivity.this,"le_sdk_pay_select_right_amount")),Toast.LENGTH_SHORT).show();
					return ;
				}
			}
		});
	}
	
	/**
	 * 充值校验完调用支付
	 * @param rmbValue 需要充值的金额
	 */
	public void StartPayment(final int rmbValue){
		// Builds a fresh order on every call, so each attempt gets its own cooperator order number
		// from RandomUtil.
		LePayInfo payInfo = new LePayInfo();
		payInfo.setLetv_user_access_token(accessToken);  //乐视用户的access_token
		payInfo.setLetv_user_id(userId); //乐视用户的id
		// Price is sent as a yuan string, e.g. 30 becomes "30".
		payInfo.setPrice(rmbValue+""); //支付的金额  单位：元
		payInfo.setCooperator_order_no(RandomUtil.getRandom());//厂商订单号
		payInfo.setProduct_name("金钻"); //产品名称
		payInfo.setProduct_desc("金钻");//产品的描述
		payInfo.setOrder_sdk_version(LeGameSDK.LE_GAME_SDK_VERSION_CODE);//SDK版本
		LetvPayOathSDK.StartPayVirtualCoin(LePaySelectActivity.this, payInfo,new LetvPayOathSDK.LePayCallback() {
		
		@Override
		public void LePayResult(String result, String msg) {
			super.LePayResult(result, msg);
			// Only the "NONETWORK", "SUCCESS" and "FAILT" results are handled; any other result
			// leaves the screen unchanged.
			if (result.equals("NONETWORK")) {
				    //没有网络不能支付
				ToastUtil.showTopToast(LePaySelectActivity.this, getResources().getString(ResourceUtil.getStringResource(LePaySelectActivity.this,"sdk_net_error")));
				return;
				
			}else if (result.equals("SUCCESS")) {//支付成功
				// Success does not finish here; perfectInfoGuide decides whether to prompt before
				// finishing.
				perfectInfoGuide();
			}else if (result.equals("FAILT")) {   	//msg返回具体的错误原因
					ToastUtil.showTopToast(LePaySelectActivity.this, msg);
			}
		}

			// The three-argument result, which carries the order number, is only passed to the
			// superclass.
			@Override
			public void LePayResult(String result, String msg,String ordNo) {
					super.LePayResult(result, msg, ordNo);
			}
		}, false);
	}

	private void initRMBTextViews() {
		rmb10 = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_pay_select_rmb_10"));
		rmb30 = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_pay_select_rmb_30"));
		rmb50 = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_pay_select_rmb_50"));
		rmb100 = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_pay_select_rmb_100"));
		rmb300 = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_pay_select_rmb_300"));
		rmb500 = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_pay_select_rmb_500"));
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionClick(view);

			}

		};
		rmb10.setOnClickListener(clickListener);
		// Each tag holds the amount as an Integer; actionClick puts its string form into the edit
		// field.
		rmb10.setTag(10);
		rmb30.setOnClickListener(clickListener);
		rmb30.setTag(30);
		rmb50.setOnClickListener(clickListener);
		rmb50.setTag(50);
		rmb100.setOnClickListener(clickListener);
		rmb100.setTag(100);
		rmb300.setOnClickListener(clickListener);
		rmb300.setTag(300);
		rmb500.setOnClickListener(clickListener);
		rmb500.setTag(500);

		views.add(rmb10);
		views.add(rmb30);
		views.add(rmb50);
		views.add(rmb100);

		views.add(rmb300);
		views.add(rmb500);
	}

	private void actionClick(View view) {
		// Set before setText so the text watcher sees a non-null lastView and keeps this preset
		// highlighted.
		lastView = view;
		if (views != null && views.size() > 0) {
			for (int i = 0; i < views.size(); i++) {
				View itemView = views.get(i);
				// Exactly the clicked view is selected; a null view deselects all of them.
				itemView.setSelected(itemView == view);
			}
		}
		if (view != null && view.getTag() != null) {
			String selectRMB = view.getTag().toString();
			payValueEditText.setText(selectRMB);
			// Moves the cursor to the end of the inserted amount.
			payValueEditText.setSelection(payValueEditText.getText().length());
		}

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the layout and re-binds all listeners after the configuration change.
		initView();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(resumeReceiver);
	}

	/**
	 * Stored preference key; once true, the safety-info prompt is not shown again.
	 */
	private static final String IS_PERFECT_INFO_GUIDE = "IS_PERFECT_INFO_GUIDE";

	// 充值完善信息提醒
	private void perfectInfoGuide() {
		if (context != null) {
			boolean isShowRemind = false;

			if (userInfo == null) {
				isShowRemind = true;
			} else {

				String telephone = userInfo.getTelephone();
				int isSetPass = userInfo.getIsSetPass();

				// The prompt is wanted when the phone is empty or the password flag is anything
				// but 1.
				if (TextUtils.isEmpty(telephone) || isSetPass != 1) {

					isShowRemind = true;
				}
			}
			
			if (isShowRemind) {
				boolean isPerfectInfoGuide = LeSettingManager.get(context).getBoolean(IS_PERFECT_INFO_GUIDE, false);
				if (!isPerfectInfoGuide) {
					// Left button ("go") leads to completing the account info; right button
					// ("skip") just closes this screen.
					final LeConfirmDialog dialog = new LeConfirmDialog(context, getString(ResourceUtil.getStringResource(context, "le_sdk_perfect_safe_info_remind")), getString(ResourceUtil.getStringResource(context, "le_sdk_perfect_go")), getString(ResourceUtil.getStringResource(context, "le_sdk_skip")), new LeConfirmDialog.LeConfirmListener() {

						@Override
						public void onRightButtonClick() {
							LeActivityManager.finishActivity(LePaySelectActivity.this);
						}

						@Override
						public void onLeftButtonClick() {

							// A missing phone goes first to phone binding; IS_HAS_NEXT is true
							// when a password still needs setting too, so both gaps are covered in
							// one flow.
							if (userInfo == null || TextUtils.isEmpty(userInfo.getTelephone())) {
								Intent intent = new Intent();
								intent.setClass(context, BindingPhoneActivity.class);
								intent.putExtra("USER_ID", userId);
								intent.putExtra("IS_HAS_NEXT", userInfo == null || userInfo.getIsSetPass() != 1);
								LeActivityManager.startActivity(LePaySelectActivity.this, intent);

								LeActivityManager.finishActivity(LePaySelectActivity.this);
								return;
							}

							// Phone present but no password: go straight to setting one, passing
							// the bound phone.
							if (userInfo.getIsSetPass() != 1) {
								Intent intent = new Intent();
								intent.setClass(context, SetPasswordActivity.class);
								intent.putExtra("USER_ID", userId);
								intent.putExtra("BOUND_PHONE", userInfo.getTelephone());
								LeActivityManager.startActivity(LePaySelectActivity.this, intent);

								LeActivityManager.finishActivity(LePaySelectActivity.this);
								return;
							}
						}
					});
					dialog.show();
					// Written as soon as the dialog is shown, so the prompt appears at most once
					// whichever button is pressed.
					LeSettingManager.edit(context).putBoolean(IS_PERFECT_INFO_GUIDE, true).apply();
				} else {
					// Prompt already shown before: finish without asking again.
					LeActivityManager.finishActivity(LePaySelectActivity.this);
				}
			} else {
				// Account info is complete, so there is nothing to prompt for and the screen
				// closes.
				LeActivityManager.finishActivity(LePaySelectActivity.this);
			}
		} else {
			LeActivityManager.finishActivity(LePaySelectActivity.this);
		}
	}
}
