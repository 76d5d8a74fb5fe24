/*
 * Pager adapter that serves AbsBaseFragment instances from a list, in the order they were added.
 * Each page title is the fragment's getFragmentTitle.
 */
package com.le.legamesdk.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的Fragment适配器，标题取自各Fragment的getFragmentTitle
 */
public class FragAdapter extends FragmentPagerAdapter {
    /**
     * Position in this list equals the page index; addFrag and clear do not tell the pager, so the
     * caller must call notifyDataSetChanged after changing it.
     */
    private List<AbsBaseFragment> mFragments = new ArrayList<AbsBaseFragment>();

    public FragAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFrag(AbsBaseFragment fragment) {
        mFragments.add(fragment);
    }

    public void clear() {
        mFragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty title from the base class gives a blank tab.
        return mFragments.get(position).getFragmentTitle();
    }
}
