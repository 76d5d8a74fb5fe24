/*
 * Builds a full-screen two-button confirmation dialog from a layout and IDs looked up by name at
 * runtime. The constructor fills the optional title and button labels and wires both buttons. Each
 * click reports to the listener first and then closes the dialog. The back key is disabled, so a
 * button click is the only way to close it.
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

import com.le.legamesdk.utils.ResourceUtil;

public class LeConfirmDialog extends Dialog {

    /**
     * Exactly one of these is called per click, before the dialog is dismissed.
     */
    public interface LeConfirmListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    public LeConfirmDialog(final Context context, String titleText, String leftText, String rightText, final LeConfirmListener listener) {
        // The theme is resolved by its resource name, so a missing style name fails here, at
        // construction.
        super(context, ResourceUtil.getStyleResource(context, "DialogFullscreen"));

        // Inflated with no parent, so the layout params passed to addContentView below are what
        // size the root.
        final View parent = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutResource(context, "le_sdk_confirm_dialog_layout"),
                null);
        TextView title = (TextView) parent.findViewById(ResourceUtil.getIdResource(context, "le_sdk_confirm_title"));
        // A null or empty title hides the title view entirely instead of leaving an empty line.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        } else {
            title.setVisibility(View.GONE);
        }

        Button leftButton = (Button) parent.findViewById(ResourceUtil.getIdResource(context, "le_sdk_confirm_left_button"));
        // A null or empty label keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        Button rightButton = (Button) parent.findViewById(ResourceUtil.getIdResource(context, "le_sdk_confirm_right_button"));
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the button still closes the dialog.
                if (listener != null) {
                    listener.onLeftButtonClick();
                }
                // Checked after the callback, so if the listener already dismissed the dialog it
                // is not dismissed a second time.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightButtonClick();
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // MATCH_PARENT in both directions lets the inflated layout fill the full-screen dialog
        // window.
        addContentView(parent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // Back key is ignored; the dialog closes only through its buttons
    @Override
    public void onBackPressed() {
    }
}
