/*
 * Sets up the main view's action bar: an optional left image, an optional centred title and a
 * close button, all found by resource name. init must run after the children are inflated. The
 * left and right controls forward to the listener's onBack and onClose.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.legamesdk.utils.ResourceUtil;

public class LeMainViewActionBar extends RelativeLayout {
    /**
     * Kept for the resource lookups in init.
     */
    private Context context;

    public LeMainViewActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * leftRes is a drawable resource name and centerRes a string resource name, not literal text.
     * Either may be empty to hide that element.
     */
    public void init(String leftRes, String centerRes, final LeMainViewActionBarListener listener) {
        ImageView img = (ImageView) findViewById(ResourceUtil.getIdResource(context, "le_main_view_action_bar_back"));
        img.setVisibility(TextUtils.isEmpty(leftRes) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(leftRes)) {
            // The "logo" drawable gets a fixed size of 258 by 75 pixels; other drawables keep the
            // layout's size.
            if (leftRes.equals("logo")) {
                ViewGroup.LayoutParams params = img.getLayoutParams();
                params.height = 75;
                params.width = 258;
                img.setLayoutParams(params);
            }
            img.setBackgroundResource(ResourceUtil.getDrawableResource(context, leftRes));
        }
        // Wired even when the image is hidden. The listener is not null-checked, so a null
        // listener throws on click.
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
        TextView txt = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_main_view_action_bar_text"));
        txt.setVisibility(TextUtils.isEmpty(centerRes) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(centerRes)) {
            // The name is resolved to a string resource ID, and the text is then read from it.
            txt.setText(context.getString(ResourceUtil.getStringResource(context, centerRes)));
        }
        // The close button is always wired, whatever the other arguments are.
        findViewById(ResourceUtil.getIdResource(context, "le_main_view_action_bar_close")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    public interface LeMainViewActionBarListener {
        void onBack();

        void onClose();
    }
}
