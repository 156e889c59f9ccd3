/*
 * Gives tabbed screens a set order of steps. First setupTabs sets the layout and toolbar and
 * creates an empty adapter. Next the subclass adds its pages. Last, showTabs attaches the adapter
 * and links the tab strip. viewPager and adapter stay null until setupTabs runs.
 */
package com.mivolia.livecricketscore;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mivolia.livecricketscore.adapters.TabsPagerAdapterCrick;

/**
 * Base of the tabbed screens: a toolbar with title and subtitle, tabs and their pages.
 */
public abstract class TabsActivityCrick extends AppCompatActivity {
    protected ViewPager viewPager;
    protected TabsPagerAdapterCrick adapter;

    protected void setupTabs(String title, String subTitle) {
        setContentView(R.layout.activity_tabs_crick);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar only after setSupportActionBar above has been
        // called.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subTitle);
        viewPager = findViewById(R.id.viewpager);
        adapter = new TabsPagerAdapterCrick(getSupportFragmentManager());
    }

    protected void showTabs() {
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
