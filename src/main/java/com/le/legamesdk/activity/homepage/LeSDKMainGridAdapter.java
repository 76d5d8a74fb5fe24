package com.le.legamesdk.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.le.tools.utils.LeLogUtil;
import com.letv.lepaysdk.utils.ResourceUtil;

/**
 * Grid of the six home entries. Badge flags are read from the "letvsdk" preferences once, in the
 * constructor. To show changed flags, build a new adapter.
 */
public class LeSDKMainGridAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Index order is fixed. It must match img_icon and the click switch in LeSDKMainActivity. Its
	 * length sets getCount, which is 6.
	 */
	public String[] img_text = { "", "", "", "", "", "" };

	public int[] img_icon;
	private String account = "";

	private int coupon_red;
	private int message_red;
	private int gift_red;

	private LeLogUtil log = LeLogUtil.getInstance("LeSDKMainGridAdapter");

	public LeSDKMainGridAdapter(Context c, String account) {
		mContext = c;
		this.account = account;

		SharedPreferences hidesp = c.getSharedPreferences("letvsdk",
				Activity.MODE_PRIVATE);
		// These are the same account-prefixed keys LeSDKMainActivity writes. A null account gives
		// keys starting with "null".
		coupon_red = hidesp.getInt(account + "_coupon_red", 0);
		message_red = hidesp.getInt(account + "_message_red", 0);
		gift_red = hidesp.getInt(account + "_gift_red", 0);

		log.i("LeSDKMainGridAdapter---coupon_red = " + coupon_red
				+ " message_red = " + message_red + " gift_red = " + gift_red);

		img_text[0] = c.getString(ResourceUtil.getStringResource(c,
				"lesdk_coupon_title"));
		img_text[1] = c.getString(ResourceUtil.getStringResource(c,
				"lesdk_giftbag_title"));
		img_text[2] = c.getString(ResourceUtil.getStringResource(c,
				"lesdk_wallet_title"));
		img_text[3] = c.getString(ResourceUtil.getStringResource(c,
				"lesdk_message_title"));
		img_text[4] = c.getString(ResourceUtil.getStringResource(c,
				"lesdk_bill_title"));
		img_text[5] = c.getString(ResourceUtil.getStringResource(c,
				"lesdk_service_title"));

		int[] imgs = { 
				ResourceUtil.getDrawableResource(c,
				"icon_game"),
				ResourceUtil.getDrawableResource(c,
				"icon_gift"),
				ResourceUtil.getDrawableResource(c,
				"icon_wallet"),
				ResourceUtil.getDrawableResource(c,
				"icon_news"),
				ResourceUtil.getDrawableResource(c,
				"icon_billing"),
				ResourceUtil.getDrawableResource(c,
				"icon_service") };
		img_icon = imgs;
	}

	public int getCount() {
		return img_text.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutResource(mContext, "lesdk_main_grid_item_layout"), parent, false);
		}
		TextView tv = LeSDKMainViewHolder.get(convertView, ResourceUtil.getIdResource(mContext, "tv_item"));
		ImageView iv = LeSDKMainViewHolder.get(convertView, ResourceUtil.getIdResource(mContext, "iv_item"));
		iv.setBackgroundResource(img_icon[position]);
		tv.setText(img_text[position]);

		ImageView rs = LeSDKMainViewHolder.get(convertView, ResourceUtil.getIdResource(mContext, "red_spots"));
		// Only coupon (0), gift (1) and message (3) carry a badge. It is visible only when the
		// flag is exactly 1.
		if (0 == position) {
			if (1 == coupon_red) {
				rs.setVisibility(View.VISIBLE);
			} else {
				rs.setVisibility(View.INVISIBLE);
			}
		} else if (1 == position) {
			if (1 == gift_red) {
				rs.setVisibility(View.VISIBLE);
			} else {
				rs.setVisibility(View.INVISIBLE);
			}
		} else if (3 == position) {
			if (1 == message_red) {
				rs.setVisibility(View.VISIBLE);
			} else {
				rs.setVisibility(View.INVISIBLE);
			}
		} else {
			rs.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
