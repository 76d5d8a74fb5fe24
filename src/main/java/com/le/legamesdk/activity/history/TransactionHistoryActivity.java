/*
 * Shows a user's transaction history. It reads the user id from the launching intent, sets up the
 * shared action bar and places a TransactionFragment for that user in the frame container.
 * initView runs on creation and again after every configuration change, each time replacing the
 * fragment with a new one.
 */
package com.le.legamesdk.activity.history;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeLogUtil;
import com.letv.lepaysdk.utils.ResourceUtil;

public class TransactionHistoryActivity extends FragmentActivity {
    private String userId = "";
    private LeLogUtil log = LeLogUtil.getInstance("TransactionHistoryActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "activity_transaction_history_layout"));
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, so userId can become null here
        // and is passed on as such.
        userId = intent.getStringExtra("USER_ID");
        log.i("---onCreate---userId = " + userId);
        initView();
    }


    private void initView() {
        LeMainViewParent leMainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_parent"));
        leMainViewParent.refreshView();

        LeMainViewActionBar actionBar = (LeMainViewActionBar) findViewById(
                ResourceUtil.getIdResource(this, "le_main_view_action_bar"));

        actionBar.init("sdk_button_return_bg",
                "lesdk_bill_title",
                new LeMainViewActionBar.LeMainViewActionBarListener() {
                    @Override
                    public void onClose() {
                        LeActivityManager.closeAllActivity(TransactionHistoryActivity.this);
                    }

                    @Override
                    public void onBack() {
                        LeActivityManager.finishActivity(TransactionHistoryActivity.this);
                    }
                });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(ResourceUtil.getIdResource(this, "frame_container"), new TransactionFragment(userId));
        // Allowing state loss means the commit does not throw if the activity's state has already
        // been saved; the transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-running initView refreshes the parent view, re-initialises the action bar and swaps
        // in a fresh TransactionFragment, so the tabs start again on the first page.
        initView();

    }


}
