/*
 * Binds a list of gift bag items to rows that show an icon, name, remaining count, description and
 * a claim button. The button's label and enabled state come from each item's status. A button
 * click posts a claim request, broadcasts a list refresh on success, and then shows the code
 * dialog or an empty-stock toast. A click on the row opens the gift bag detail activity. headerMap
 * supplies the account and channel values and the HTTP headers, and the given context is used both
 * to inflate views and to start activities.
 */
package com.le.legamesdk.activity.giftbag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.le.legamesdk.datamodel.GameGiftBaseModel;
import com.le.legamesdk.datamodel.GameGiftLisDataModel;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.RoundRectImageView;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeDeviceUtil;
import com.le.tools.utils.LeLoadImageUtil;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;

public class GameGiftBagAllAdapter extends BaseAdapter {

    /**
     * Owned by the adapter once it is passed in; setDataList empties the previous list in place.
     */
    private List<GameGiftLisDataModel.DetailsGiftItemModel> lists;
    private LayoutInflater mInflater;
    /**
     * Read for the keys "account" and "channelno", and passed whole as headers to LeHttp.post.
     */
    private HashMap<String, String> headerMap;
    /**
     * Cast to Activity when a row is clicked, so it must be an Activity for the detail screen to
     * open.
     */
    private Context context;

    public GameGiftBagAllAdapter(Context context,
            List<GameGiftLisDataModel.DetailsGiftItemModel> lists, HashMap<String, String> headerMap) {
        this.context = context;
        this.lists = lists;
        this.headerMap = headerMap;
        // A null context leaves mInflater null, and then no row view is inflated.
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }

    }

    /**
     * Empties the old list before replacing it, so any other holder of that list sees it emptied
     * too. It does not call notifyDataSetChanged; the caller must do that to redraw.
     */
    public void setDataList(List<GameGiftLisDataModel.DetailsGiftItemModel> lists) {
        if (this.lists != null) {
            this.lists.clear();
            this.lists = null;
        }
        this.lists = lists;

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
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are cached in a ViewHolder stored as the tag;
        // a recycled row gets its holder back from that tag.
        if (convertView == null && mInflater != null) {
            convertView = mInflater.inflate(
                    ResourceUtil.getLayoutResource(context,
                            "sdk_giftbag_item_layout"), null);
            holder = new ViewHolder();
            holder.mGiftIcon_iv = (RoundRectImageView) convertView.findViewById(ResourceUtil.getIdResource(context,"sdk_giftbag_item_gifticon_ic"));
            holder.mGiftName_tv = (TextView) convertView
                    .findViewById(ResourceUtil.getIdResource(context,
                            "sdk_giftbag_item_title"));
            holder.mGiftLeft_tv = (TextView) convertView
                    .findViewById(ResourceUtil.getIdResource(context,
                            "sdk_giftbag_item_beleft"));
            holder.mGiftContent_tv = (TextView) convertView
                    .findViewById(ResourceUtil.getIdResource(context,
                            "sdk_giftbag_item_giftcontent"));
            holder.mRobGiftButton_bt = (Button) convertView
                    .findViewById(ResourceUtil.getIdResource(context,
                            "sdk_giftbag_item_get_bt"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GameGiftLisDataModel.DetailsGiftItemModel itemModel = lists.get(position);
        // -1 already claimed, 0 claimable, 1 none left, 2 expired

        final int status = itemModel.status;
        holder.mGiftName_tv.setText(itemModel.name);
        // The count is padded with one space on each side.
        holder.mGiftLeft_tv.setText(" "+itemModel.left+" ");
        holder.mGiftContent_tv.setText(itemModel.content);
        // A new loader runs on each bind, so scrolling back to a row loads its icon again.
        LeLoadImageUtil imageLoad = new LeLoadImageUtil(holder.mGiftIcon_iv);
        imageLoad.execute(itemModel.icon.url);
        // Only statuses -1 to 2 set the button; any other value leaves the label and enabled state
        // the recycled row already had.
        if (status == -1) {
            holder.mRobGiftButton_bt.setEnabled(false);
            holder.mRobGiftButton_bt.setText(ResourceUtil.getStringResource(context, "sdk_giftbag_alreadyget"));
        }else if(status == 0){
            holder.mRobGiftButton_bt.setText(ResourceUtil.getStringResource(context, "sdk_giftbag_rabgiftbag"));
            holder.mRobGiftButton_bt.setEnabled(true);
        }else if(status == 1){
            holder.mRobGiftButton_bt.setEnabled(false);
            holder.mRobGiftButton_bt.setText(ResourceUtil.getStringResource(context, "sdk_giftbag_rabempty"));
        }else if(status == 2){
            holder.mRobGiftButton_bt.setEnabled(false);
            holder.mRobGiftButton_bt.setText(ResourceUtil.getStringResource(context, "sdk_giftbag_alreadypast"));
        }
       // The listener is set again on each bind, so it captures this row's itemModel and status
       // rather than those of the item the row showed before.
       holder.mRobGiftButton_bt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (LeDeviceUtil.isNetworkConnected(context)) {
                            // Only statuses 0 and -1 send a request; for statuses 1 and 2 a click
                            // does nothing, even when online.
                            if (status == 0
                                    || status == -1) {
                                // The click is counted only when the device is online and the
                                // status allows a request.
                                GiftBagActivity.StatisticsClickEvent(context, headerMap.get("account"), "sdk_packslist_receiveclick");
                                // 领包
                                GameGiftBagDetailActivity.RequestForRobCode request = GameGiftBagDetailActivity.RequestForRobCode.build(itemModel.id+"");
                                LeHttp.post(context, request, new LeHttpCallBack<GameGiftBaseModel.GiftBagDetail>() {

                                    @Override
                                    public void onSuccess(
                                            LeResponse<GameGiftBaseModel.GiftBagDetail> leResponse) {
                                        Intent intent = new Intent();
                                        // The refresh broadcast goes out before the response is
                                        // checked, so listeners in this process reload the list
                                        // whatever status came back.
                                        intent.setAction("com.sdk.giftbag.refreshlist");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                       
                                        GameGiftBaseModel.GiftBagDetail response = leResponse.getEntity();
                                        // Status -1 shows the claimed code with its start and end
                                        // times, status 1 shows a toast, and any other status
                                        // shows nothing beyond the refresh.
                                        if (response.status == -1) {
                                            GiftBagShowDialog dialog = new GiftBagShowDialog(context, response.code, response.starttime, response.endtime);
                                            dialog.show();
                                        }else if(response.status == 1){
                                            ToastUtil.showToast(context, ResourceUtil.getStringResource(context, "sdk_giftbag_robempty_hint"));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int stateCode,
                                            String msg) {
                                        // The same failure toast appears for every stateCode and
                                        // message.
                                        ToastUtil.showToast(context,
                                                ResourceUtil.getStringResource(
                                                        context,
                                                        "sdk_giftbag_getfaliure"));
                                    }
                                }, headerMap);

                            }
                        }else {
                            // When there is no network, the toast appears and no request or
                            // statistics event is sent.
                            ToastUtil.showToast(context, ResourceUtil.getStringResource(context, "sdk_giftbag_nonethint"));
                        }
                    }
                });
       // Unlike the button, the row click logs its statistics event before checking the network,
       // so offline taps are counted too.
       convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GiftBagActivity.StatisticsClickEvent(context, headerMap.get("account"), "sdk_packslist_detalclick");
            if (LeDeviceUtil.isNetworkConnected(context)) {
                Intent intent = new Intent();
                intent.setClass(context, GameGiftBagDetailActivity.class);
                // The item id travels under the key "sdk_giftbag_appid" along with the account and
                // channel number from headerMap.
                intent.putExtra("sdk_giftbag_appid", itemModel.id+"");
               intent.putExtra("account", headerMap.get("account"));
               intent.putExtra("channelno", headerMap.get("channelno"));
               // SINGLE_TOP reuses the detail activity if it is already on top instead of stacking
               // a second copy.
               intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
               LeActivityManager.startActivity(((Activity)context), intent);
            }else {
                ToastUtil.showToast(context, ResourceUtil.getStringResource(context, "sdk_giftbag_nonethint"));
            }
        }
    });
        return convertView;
    }

    /**
     * Holds the five child views of a row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        RoundRectImageView mGiftIcon_iv;
        TextView mGiftName_tv;
        TextView mGiftLeft_tv;
        TextView mGiftContent_tv;
        Button mRobGiftButton_bt;
    }
}
