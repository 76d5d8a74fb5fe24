/*
 * Fills a floating bulletin panel from a bulletin model: text, an optional image, an optional link
 * button and a close icon. init looks its children up with findViewById, so the layout must
 * already be inflated into this view before it is called. Both the link and the close icon remove
 * the panel through the shared LeFloatViewUtil instance.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.accountoauth.utils.ResourceUtil;
import com.le.legamesdk.datamodel.LeBulletinModel;
import com.le.legamesdk.utils.LeFloatViewUtil;
import com.le.legamesdk.utils.LeLinkUtil;

import java.util.Locale;

public class LeFloatBulletinView extends RelativeLayout {

    public LeFloatBulletinView(Context context) {
        super(context);
    }

    public LeFloatBulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * leBulletin must be non-null, and the three child views must exist, or this throws.
     */
    public void init(final String userId, final String appId, final LeBulletinModel.LeBulletin leBulletin) {
        LeImageView icon = (LeImageView) findViewById(ResourceUtil.getIdResource(getContext(), "le_float_bulletin_icon"));

        TextView content = (TextView) findViewById(ResourceUtil.getIdResource(getContext(), "le_float_bulletin_content"));

        Button linkTextView = (Button) findViewById(ResourceUtil.getIdResource(getContext(), "le_float_bulletin_link"));

        content.setText(leBulletin.getRemark());
        final String linkUrl = leBulletin.getUrl_link();
        String linkContent = leBulletin.getButton_name();
        linkTextView.setText(linkContent);
        // The button shows only when both the URL and the label are non-empty.
        linkTextView.setVisibility(TextUtils.isEmpty(linkUrl) || TextUtils.isEmpty(linkContent) ? View.GONE : View.VISIBLE);
        linkTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IDs are joined with '&' and not encoded. For example, link "page?x=1", user
                // "u" and app "g" give "page?x=1&userId=u&appId=g".
                LeLinkUtil.openBrowser(getContext(), linkUrl + String.format(Locale.getDefault(), "&userId=%s&appId=%s", userId, appId), "inner");
                // Opening the link also closes the panel.
                LeFloatViewUtil.getInstance(getContext()).removeView(LeFloatBulletinView.this);
            }
        });
        String pic = leBulletin.getPic();

        // With no picture the icon is hidden, so the text takes its place.
        if (TextUtils.isEmpty(pic)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.loadImage(pic, 0);
        }

        // Closing removes the panel without opening anything.
        findViewById(ResourceUtil.getIdResource(getContext(), "le_float_bulletin_close_icon")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LeFloatViewUtil.getInstance(getContext()).removeView(LeFloatBulletinView.this);
            }
        });
    }
}
