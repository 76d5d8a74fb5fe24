/*
 * Opens a URL either in LeWebViewActivity, passed in the "URL" extra, or through an ACTION_VIEW
 * intent. The choice depends only on whether the open type equals "inner".
 */
package com.le.legamesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.le.accountoauth.activity.LeWebViewActivity;
import com.le.legamesdk.datamodel.DetailDataModel;

/**
 * Opens a link in the SDK's web page ("inner") or in the phone's browser ("outer").
 */
public class LeLinkUtil {

    public static void openBrowser(Context context, DetailDataModel detailDataModel) {
        openBrowser(context, detailDataModel.getUrlLink(), detailDataModel.getOpenType());
    }

    public static void openBrowser(Context context, String url, String openType) {
        Intent intent;
        // Any other value, including null, falls through to the external ACTION_VIEW intent.
        if ("inner".equals(openType)) {
            intent = new Intent(context, LeWebViewActivity.class);
            intent.putExtra("URL", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        context.startActivity(intent);
    }
}
