package com.le.legamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.le.legamesdk.utils.ResourceUtil;
import com.le.legamesdk.widget.LeShowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowDialogTest {

    @Test
    public void showDialogHasItsOwnViewsAndClosesOnItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] clicked = new boolean[1];
        LeShowDialog dialog = new LeShowDialog(activity, "", "礼包码已复制", "知道了", () -> clicked[0] = true);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(ResourceUtil.getIdResource(activity, "le_sdk_show_title")).getVisibility());
        TextView content = (TextView) dialog.findViewById(ResourceUtil.getIdResource(activity, "le_sdk_show_content"));
        assertEquals("礼包码已复制", content.getText().toString());

        dialog.findViewById(ResourceUtil.getIdResource(activity, "le_sdk_show_button")).performClick();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
