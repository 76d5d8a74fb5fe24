/*
 * Fills one bulletin row whose title, remark and link TextViews are children of this layout, found
 * by resource name. The link text is hidden when the bulletin has no URL. Otherwise the whole row
 * becomes clickable and opens the URL in the SDK's web page.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.legamesdk.datamodel.LeBulletinModel;
import com.le.legamesdk.utils.LeLinkUtil;
import com.le.legamesdk.utils.ResourceUtil;

/**
 * One bulletin row of the user centre: title and remark; a row with a link opens it in the SDK's
 * web page.
 */
public class LeMainBulletinView extends RelativeLayout {

    public LeMainBulletinView(Context context) {
        super(context);
    }

    public LeMainBulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called after the row's layout is inflated into this view; otherwise findViewById
     * returns null and setText throws.
     */
    public void init(LeBulletinModel.LeBulletin leBulletin) {
        TextView title = (TextView) findViewById(ResourceUtil.getIdResource(getContext(), "le_main_bulletin_title"));
        TextView remark = (TextView) findViewById(ResourceUtil.getIdResource(getContext(), "le_main_bulletin_remark"));
        TextView link = (TextView) findViewById(ResourceUtil.getIdResource(getContext(), "le_main_bulletin_link"));

        title.setText(leBulletin.getTitle());
        remark.setText(leBulletin.getRemark());
        // Final so the click listener can capture it.
        final String linkUrl = leBulletin.getUrl_link();
        if (TextUtils.isEmpty(linkUrl)) {
            link.setVisibility(View.GONE);
        } else {
            link.setVisibility(View.VISIBLE);
            // The link keeps its layout text unless the bulletin gives a button name.
            if (!TextUtils.isEmpty(leBulletin.getButton_name())) {
                link.setText(leBulletin.getButton_name());
            }
            // The listener is set on the whole row, so a tap anywhere on it opens the link.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeLinkUtil.openBrowser(getContext(), linkUrl, "inner");
                }
            });
        }
    }
}
