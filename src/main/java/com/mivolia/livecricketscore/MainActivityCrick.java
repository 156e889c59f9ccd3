/*
 * Hosts a toolbar activity that shows one top-level screen at a time in frame_container. onCreate
 * adds the home screen only on a fresh start. onOptionsItemSelected maps each menu id to a new
 * fragment, sets the toolbar title from the menu item and passes the fragment to showFragment.
 * showFragment empties the back stack and then replaces the container without adding to the stack,
 * so Back leaves the activity instead of returning to an earlier menu screen.
 */
package com.mivolia.livecricketscore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.mivolia.livecricketscore.fragment.FragmentLiveCrick;
import com.mivolia.livecricketscore.fragment.FragmentPointCrick;
import com.mivolia.livecricketscore.fragment.FragmentRankingCrick;
import com.mivolia.livecricketscore.fragment.FragmentScheduleCrick;
import com.mivolia.livecricketscore.fragment.FragmentSeriesCrick;
import com.mivolia.livecricketscore.fragment.FragmentTeamCrick;
import com.mivolia.livecricketscore.fragment.HomeFragmentCrick;
import com.mivolia.livecricketscore.fragment.IccRankingTabFragmentCrick;
import com.mivolia.livecricketscore.fragment.MatchNewsFragmentCrick;

/**
 * The start: shows the current matches, and the options menu opens each top-level screen in
 * frame_container.
 */
public class MainActivityCrick extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_crick);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // On recreation the fragment manager has already restored the visible fragment, so
        // replacing it here would throw that screen away.
        if (savedInstanceState == null) {
            showFragment(new HomeFragmentCrick());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_crick, menu);
        // Returning true is what makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_home:
                fragment = new HomeFragmentCrick();
                break;
            case R.id.menu_news:
                fragment = new MatchNewsFragmentCrick();
                Bundle args = new Bundle();
                // The news tabs of the series and team screens pass the same true "flag".
                args.putBoolean("flag", true);
                fragment.setArguments(args);
                break;
            case R.id.menu_icc_rankings:
                fragment = new IccRankingTabFragmentCrick();
                break;
            case R.id.menu_live:
                fragment = new FragmentLiveCrick();
                break;
            case R.id.menu_schedule:
                fragment = new FragmentScheduleCrick();
                break;
            case R.id.menu_series:
                fragment = new FragmentSeriesCrick();
                break;
            case R.id.menu_teams:
                fragment = new FragmentTeamCrick();
                break;
            case R.id.menu_points:
                fragment = new FragmentPointCrick();
                break;
            case R.id.menu_team_rankings:
                fragment = new FragmentRankingCrick();
                break;
            default:
                // Ids not listed here go to the superclass and leave the title and the shown
                // fragment unchanged.
                return super.onOptionsItemSelected(item);
        }
        // The toolbar title comes from the menu item, so renaming a menu entry also renames the
        // screen.
        getSupportActionBar().setTitle(item.getTitle());
        showFragment(fragment);
        return true;
    }

    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued, and it
        // runs before the replace committed after it.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
