/*
 * Binds the user's own gift bags to list rows: each row shows the name, a DES-decrypted code, a
 * validity window, and a button whose label and enabled state follow the item's status. The copy
 * button decrypts the code again and puts it on the system clipboard. Tapping the row opens the
 * gift detail screen when the network is connected. Both taps log a statistics event with the
 * account taken from the header map that the fragment built.
 */
package com.le.legamesdk.activity.giftbag;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.le.legamesdk.activity.giftbag.decrypt.DES;
import com.le.legamesdk.datamodel.GameGiftBaseModel;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.RoundRectImageView;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeDeviceUtil;
import com.le.tools.utils.LeLoadImageUtil;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 我的礼包：
 */
public class GameMyGiftBagAdapter extends BaseAdapter {
    private Context context;
    private List<GameGiftBaseModel.GiftBagDetail> lists;
    private LayoutInflater mInflater;
    private HashMap<String, String> headerMap;
    private String code;

    /**
     * The list is held by reference, and mInflater stays null when context is null.
     */
    public GameMyGiftBagAdapter(Context context, List<GameGiftBaseModel.GiftBagDetail> lists, HashMap<String, String> headerMap) {
        this.context = context;
        this.lists = lists;
        this.headerMap = headerMap;
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
    }

    /**
     * Empties the previous list object before dropping it, so any other holder of that same list
     * sees it empty. The caller must call notifyDataSetChanged afterwards.
     */
    public void setDataList(List<GameGiftBaseModel.GiftBagDetail> itemLists) {
        if (lists != null) {
            lists.clear();
            lists = null;
        }
        lists = itemLists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row and its ViewHolder are built only when no recycled view is offered; a
        // recycled row reuses the holder stored in its tag.
        if (convertView == null && mInflater != null) {
            convertView = mInflater.inflate(ResourceUtil.getLayoutResource(context, "sdk_giftbag_item_layout"), null);
            holder = new ViewHolder();
            holder.mGiftIcon_iv = (RoundRectImageView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_giftbag_item_gifticon_ic"));
            holder.mGiftName_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_giftbag_item_title"));
            holder.mGiftCode_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_giftbag_item_beleft"));
            holder.mGiftUseTime_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_giftbag_item_giftcontent"));
            holder.mCopyCodeButton_bt = (Button) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_giftbag_item_get_bt"));
            holder.mGiftLeftGe_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_giftbag_item_ge"));
            holder.mGiftLeft_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResource(context, "sdk_giftbag_item_left"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GameGiftBaseModel.GiftBagDetail itemModel = lists.get(position);
        holder.mGiftName_tv.setText(itemModel.name);
        try {
            // A decryption failure is only printed; the row still binds its other fields.
            holder.mGiftCode_tv.setText(DES.decryptDES(itemModel.code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.mGiftLeft_tv.setText(com.le.legamesdk.utils.ResourceUtil.getStringResource(context, "sdk_giftbag_code"));
        // The count-suffix view is hidden and the label reads as a code label, since this row
        // shows a code rather than a remaining count.
        holder.mGiftLeftGe_tv.setVisibility(View.GONE);
        holder.mGiftUseTime_tv.setText("有效时间：" + itemModel.starttime + " - " + itemModel.endtime);
        //status为-1时显示复制按钮
        if (itemModel.status == -1) {
            holder.mCopyCodeButton_bt.setEnabled(true);
            holder.mCopyCodeButton_bt.setText(com.le.legamesdk.utils.ResourceUtil.getStringResource(context, "sdk_giftbag_copycode"));
        } else if (itemModel.status == 2) {
            holder.mCopyCodeButton_bt.setText(com.le.legamesdk.utils.ResourceUtil.getStringResource(context, "sdk_giftbag_alreadypast"));
            holder.mCopyCodeButton_bt.setEnabled(false);
        }
        // A new image loader starts on every bind, including binds of recycled rows.
        LeLoadImageUtil loadImage = new LeLoadImageUtil(holder.mGiftIcon_iv);
        loadImage.execute(itemModel.icon.url);
        //复制按钮点击事件
        holder.mCopyCodeButton_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The copy tap is logged before the code is decrypted, so it is counted even if
                // decryption fails.
                GiftBagActivity.StatisticsClickEvent(context, headerMap.get("account"), "sdk_mypacks_click");
                try {
                    // The code is decrypted again at tap time into the code field, which the
                    // clipboard step reads next.
                    code = DES.decryptDES(itemModel.code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClipboardManager mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "copeCode" is only the clip's label; the clip text is the decrypted code.
                ClipData clip = ClipData.newPlainText("copeCode", code);
                mClipboard.setPrimaryClip(clip);
                ToastUtil.showToast(context, ResourceUtil.getStringResource(context, "sdk_giftbag_copecode_hint"));
            }
        });
        //点击跳到Detail_activity
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftBagActivity.StatisticsClickEvent(context, headerMap.get("account"), "sdk_mypacks_detalclick");
                if (LeDeviceUtil.isNetworkConnected(context)) {//判断网络连接
                    Intent intent = new Intent();
                    intent.setClass(context, GameGiftBagDetailActivity.class);
                    // The extra named sdk_giftbag_appid carries the gift's giftid as a string, and
                    // account and channelno come from the fragment's header map.
                    intent.putExtra("sdk_giftbag_appid", itemModel.giftid + "");
                    intent.putExtra("account", headerMap.get("account"));
                    intent.putExtra("channelno", headerMap.get("channelno"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The cast relies on the adapter being built with an Activity context, which
                    // the fragment supplies through getActivity().
                    LeActivityManager.startActivity((Activity) context, intent);
                } else {
                    // Without a network connection, only a hint toast is shown and no screen
                    // opens.
                    ToastUtil.showToast(context, ResourceUtil.getStringResource(context, "sdk_giftbag_nonethint"));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundRectImageView mGiftIcon_iv;//礼包图标
        TextView mGiftName_tv;//礼包名字
        TextView mGiftCode_tv;//礼包码
        TextView mGiftUseTime_tv;//有效时间
        Button mCopyCodeButton_bt;//复制按钮/已过期
        TextView mGiftLeft_tv;//礼包码标签
        TextView mGiftLeftGe_tv;//礼包码剩余
    }

}
