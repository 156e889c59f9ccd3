/*
 * Robolectric tests for the main activity's home list and its navigation menu. A fresh stub server
 * is started with the same data before each test and stopped after it. One test checks that the
 * home list shows the single match with its series, teams and times. The other clicks each menu
 * item in turn and waits for the matching fragment to be shown and visible.
 */
package com.mivolia.livecricketscore;

import com.mivolia.livecricketscore.fragment.FragmentLiveCrick;
import com.mivolia.livecricketscore.fragment.FragmentPointCrick;
import com.mivolia.livecricketscore.fragment.FragmentRankingCrick;
import com.mivolia.livecricketscore.fragment.FragmentScheduleCrick;
import com.mivolia.livecricketscore.fragment.FragmentSeriesCrick;
import com.mivolia.livecricketscore.fragment.FragmentTeamCrick;
import com.mivolia.livecricketscore.fragment.HomeFragmentCrick;
import com.mivolia.livecricketscore.fragment.IccRankingTabFragmentCrick;
import com.mivolia.livecricketscore.fragment.MatchNewsFragmentCrick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubserver.ApiServer;

import static com.mivolia.livecricketscore.AppTestSupport.shownFragment;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityCrickTest {
    /**
     * One preview match of teams 11 and 12 in series 3001. Home is expected to resolve the team
     * ids to their short names and the series id to its full name.
     */
    private static final String DATA = "{'teams': [{'id': '11', 'sName': 'NPN'}, {'id': '12', 'sName': 'SBS'}],"
            + " 'series': [{'id': '3001', 'full_name': 'Continental Cup, 2030'}],"
            + " 'matches': [{'datapath': 'cc/5', 'srsid': '3001', 'team1': '11', 'team2': '12',"
            + "   'header': {'mnum': '5th Match', 'mchDesc': 'NPN vs SBS', 'mchState': 'preview', 'status': 'Starts at 13:30',"
            + "     'addnStatus': 'Tomorrow', 'startdt': 'Jan 06', 'stTme': '13:30'}}]}";

    private ApiServer server;

    @Before
    public void serve() throws IOException {
        server = AppTestSupport.serve(DATA);
    }

    @After
    public void stop() {
        // Not null-checked, since @Before assigns server before any test runs; if serve throws,
        // JUnit still calls this and it fails on null.
        server.stop();
    }

    @Test
    public void startsOnTheHomeList() {
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        assertTrue(shownFragment(activity) instanceof HomeFragmentCrick);
        // "Tomorrow Starts at 13:30" is addnStatus and status joined by a space, and "1:30 PM" is
        // the stTme '13:30' shown in 12-hour form.
        AppTestSupport.waitForTexts(activity.findViewById(R.id.rvMiniScore),
                "Continental Cup, 2030", "5th Match", "NPN", "SBS", "Tomorrow Starts at 13:30", "Jan 06", "1:30 PM");
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        // Parallel to screens: items[i] must open screens[i]. menu_home comes last, so the loop
        // also checks returning to Home after the other screens.
        int[] items = {R.id.menu_news, R.id.menu_icc_rankings, R.id.menu_live, R.id.menu_schedule, R.id.menu_series,
                R.id.menu_teams, R.id.menu_points, R.id.menu_team_rankings, R.id.menu_home};
        Class<?>[] screens = {MatchNewsFragmentCrick.class, IccRankingTabFragmentCrick.class, FragmentLiveCrick.class,
                FragmentScheduleCrick.class, FragmentSeriesCrick.class, FragmentTeamCrick.class, FragmentPointCrick.class,
                FragmentRankingCrick.class, HomeFragmentCrick.class};
        for (int i = 0; i < items.length; i++) {
            Class<?> screen = screens[i];
            // clickMenuItem returns whether the activity handled the item, so an unhandled menu id
            // fails here instead of timing out below.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            AppTestSupport.waitUntil(() -> screen.isInstance(shownFragment(activity)));
            // The class name is the failure message, so a screen that was attached but not visible
            // is named.
            assertTrue(screen.getSimpleName(), shownFragment(activity).getView().isShown());
        }
    }
}
