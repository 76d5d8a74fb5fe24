package com.le.legamesdk.activity.aboutus;

import static com.le.legamesdk.SdkTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.le.legamesdk.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service page as the user centre opens it. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTitleAndVersionAndBackCloses() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(app(), AboutUsActivity.class).putExtra("USER_ID", "u-inbox")).setup().get();
        assertEquals("客服", text(about, "le_main_view_action_bar_text"));
        assertEquals("SDK版本：2.2.9", text(about, "le_sdk_about_us_version"));
        about.findViewById(ResourceUtil.getIdResource(about, "le_main_view_action_bar_back")).performClick();
        assertTrue(about.isFinishing());
    }

    private static String text(AboutUsActivity about, String id) {
        return ((TextView) about.findViewById(ResourceUtil.getIdResource(about, id))).getText().toString();
    }
}
