/*
 * Shows a gift-bag code in a themed dialog, along with its validity start and end times, and lets
 * the user copy the code to the clipboard. The four-argument constructor stores the encrypted code
 * and the times. onCreate then inflates the layout and calls initView, which looks up the views,
 * decrypts the code for display and wires the two buttons. The decrypted code replaces the stored
 * one, so the copy button puts the readable code on the clipboard. Both buttons end by dismissing
 * the dialog.
 */
package com.le.legamesdk.activity.giftbag;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.le.legamesdk.activity.giftbag.decrypt.DES;
import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.utils.ToastUtil;

public class GiftBagShowDialog extends Dialog {
    private String startTime;
    private String endTime;
    private String code;
    private Context context;
    private Button mCopyCode;
    private Button mClose;
    private TextView mCode;
    private TextView mStartTime;
    private TextView mEndTime;

    /**
     * Only this constructor fills code, startTime and endTime; the other two leave them null. The
     * dialog theme is looked up by name at runtime through ResourceUtil.
     */
    public GiftBagShowDialog(Context context, String code, String startTime,
                             String endTime) {
        super(context, ResourceUtil.getStyleResource(context,
                "LeGiftBagShowCodeDialog"));
        this.context = context;
        this.code = code;
        this.endTime = endTime;
        this.startTime = startTime;

    }

    public GiftBagShowDialog(Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public GiftBagShowDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutResource(this.context,
                "dialog_giftbag_show"));
        initView();
    }

    private void initView() {
        mClose = (Button) findViewById(ResourceUtil.getIdResource(this.context,
                "giftbag_dialog_colse"));
        mCode = (TextView) findViewById(ResourceUtil.getIdResource(this.context,
                "giftbag_dialog_code"));
        mStartTime = (TextView) findViewById(ResourceUtil.getIdResource(
                this.context, "giftbag_dialog_starttime"));
        mEndTime = (TextView) findViewById(ResourceUtil.getIdResource(
                this.context, "giftbag_dialog_endtime"));
        mCopyCode = (Button) findViewById(ResourceUtil.getIdResource(
                this.context, "giftbag_dialog_copecode_bt"));

        // The code arrives DES-encrypted and is shown decrypted
        try {
            // If decryption throws, the code text view is left unset and code keeps the value
            // passed to the constructor, which is then what the copy button copies.
            code = DES.decryptDES(code);
            mCode.setText(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The start time carries a trailing separator so that the two text views together read as
        // a range such as "<start> - <end>".
        mStartTime.setText(startTime + " - ");
        mEndTime.setText(endTime);

        mCopyCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager mClipboard = (ClipboardManager) GiftBagShowDialog.this.context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads code at click time, after initView has already swapped in the decrypted
                // value; the label only describes the clip.
                ClipData clip = ClipData.newPlainText("copeCode", code);
                mClipboard.setPrimaryClip(clip);

                ToastUtil
                        .showToast(
                                context,
                                ResourceUtil
                                        .getStringResource(context,
                                                "sdk_giftbag_copecode_hint"));

                GiftBagShowDialog.this.dismiss();

            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                GiftBagShowDialog.this.dismiss();

            }
        });
    }

}
