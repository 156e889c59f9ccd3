/*
 * Shows ICC rankings as four tabs, Batsmen, Bowlers, All Rounders and Teams, each page an
 * IccRankingFragmentCrick told its tab index through the "selection" argument. onViewCreated finds
 * the pager and tabs, installs the adapter, then links the tab strip so the titles come from
 * getPageTitle.
 */
package com.mivolia.livecricketscore.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivolia.livecricketscore.R;

import java.util.ArrayList;
import java.util.List;

public class IccRankingTabFragmentCrick extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking_tabs_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The adapter must be set before setupWithViewPager so the tabs can read its titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }


    private void initViews(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The offscreen limit equals the page count, four, so every ranking page stays loaded
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            mFragmentTitleList.add("Batsmen");
            mFragmentTitleList.add("Bowlers");
            mFragmentTitleList.add("All Rounders");
            mFragmentTitleList.add("Teams");
        }

        @Override
        public Fragment getItem(int position) {
            // A new page is built for each position, and its "selection" value of 0 to 3 matches
            // the order of titles in the list above.
            Fragment fragment = new IccRankingFragmentCrick();
            Bundle args = new Bundle();
            args.putInt("selection", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
