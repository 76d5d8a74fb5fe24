/*
 * Builds a full-screen single-button message dialog, with an optional title and content, from
 * layout and IDs resolved by name through the pay SDK's ResourceUtil. Clicking the button notifies
 * the listener and then closes the dialog. Back is not overridden, so the standard Dialog back
 * handling applies and does not call the listener.
 */
package com.le.legamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letv.lepaysdk.utils.ResourceUtil;

public class LeShowDialog extends Dialog {

    public interface LeShowListener {
        void onButtonClick();
    }

    public LeShowDialog(final Context context, String titleText, String contentText, String buttonText, final LeShowListener listener) {
        // The theme name is resolved at runtime, so a missing style fails here.
        super(context, ResourceUtil.getStyleResource(context, "DialogFullscreen"));

        // Inflated without a parent, so the params given to addContentView size the root.
        final View parent = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutResource(context, "le_sdk_show_dialog_layout"),
                null);
        TextView title = (TextView) parent.findViewById(ResourceUtil.getIdResource(context, "le_sdk_show_title"));
        // A null or empty title hides the title view.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        } else {
            title.setVisibility(View.GONE);
        }

        TextView content = (TextView) parent.findViewById(ResourceUtil.getIdResource(context, "le_sdk_show_content"));
        // Empty content is hidden the same way, so a dialog can show just a title and the button.
        if (!TextUtils.isEmpty(contentText)) {
            content.setText(contentText);
        } else {
            content.setVisibility(View.GONE);
        }

        Button button = (Button) parent.findViewById(ResourceUtil.getIdResource(context, "le_sdk_show_button"));
        // With no text, the button keeps its label from the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the click still closes the dialog.
                if (listener != null) {
                    listener.onButtonClick();
                }
                // This runs after the callback, so a listener that already dismissed the dialog
                // does not cause a second dismiss.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // Fills the full-screen window with the inflated layout.
        addContentView(parent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
