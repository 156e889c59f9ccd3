/*
 * Keeps two parallel lists, fragments and titles, that addFragment fills together and that getItem
 * and getPageTitle read by the same index. Nothing here calls notifyDataSetChanged. All pages must
 * therefore be added before the adapter is set on a ViewPager.
 */
package com.mivolia.livecricketscore.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed screen: each fragment with its arguments and tab title, in the order added.
 */
public class TabsPagerAdapterCrick extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public TabsPagerAdapterCrick(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, Bundle args, String title) {
        // Arguments are attached here, before the pager adds the fragment, so each page can read
        // them from getArguments.
        fragment.setArguments(args);
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already in the
        // manager.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
