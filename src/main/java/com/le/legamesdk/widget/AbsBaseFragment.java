/*
 * Base fragment that keeps its content view in mViewGroup and returns it from onCreateView. It
 * calls the onViewCreated hook each time so subclasses can build or refresh that view.
 * getFragmentTitle supplies the tab title that FragAdapter shows.
 */
package com.le.legamesdk.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带标题的Fragment基类：子类先填充mViewGroup，再调用super.onCreateView
 */
public class AbsBaseFragment extends Fragment {
    protected ViewGroup mViewGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent; when the fragment's view is recreated, the same
        // mViewGroup is detached from its old container first so returning it again does not
        // throw.
        if (mViewGroup != null && mViewGroup.getParent() != null) {
            ((ViewGroup) mViewGroup.getParent()).removeView(mViewGroup);
        }
        onViewCreated(inflater, container, savedInstanceState);
        return mViewGroup;
    }

    /**
     * Subclass hook with the same arguments as onCreateView; when mViewGroup is still null after
     * it runs, onCreateView returns null.
     */
    public void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    public String getFragmentTitle() {
        return "";
    }
}
