/*
 * Robolectric tests that drive the series detail screen, and the team and stats screens it starts,
 * against a stub API server. Each payload is assembled from the JSON helpers at the bottom. Each
 * test serves a payload, opens SeriesDetailActivityCrick on one ViewPager tab through open, then
 * uses page to wait for the matching fragment's view and waitForTexts to wait until the given
 * texts appear in it. Series 3001, Continental Cup, is the shared fixture: series, match and
 * points rows carry that id, and intents started from the screen are checked for it. The server
 * field is the only state across a test, and stopServer stops it afterwards.
 */
package com.mivolia.livecricketscore;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivolia.livecricketscore.AppTestSupport.HeldRequests;
import com.mivolia.livecricketscore.fragment.BestBowlingFragmentCrick;
import com.mivolia.livecricketscore.fragment.MatchNewsFragmentCrick;
import com.mivolia.livecricketscore.fragment.PlayerStatFragmentCrick;
import com.mivolia.livecricketscore.fragment.PointsTablesFragmentCrick;
import com.mivolia.livecricketscore.fragment.SerieTeamsFragmentCrick;
import com.mivolia.livecricketscore.fragment.SeriesMatchFragmentCrick;
import com.mivolia.livecricketscore.fragment.SeriesStatsFragmentCrick;
import com.mivolia.livecricketscore.fragment.TeamMatchFragmentCrick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import stubserver.ApiServer;

import static com.mivolia.livecricketscore.AppTestSupport.clickItem;
import static com.mivolia.livecricketscore.AppTestSupport.holdRequests;
import static com.mivolia.livecricketscore.AppTestSupport.pullToRefresh;
import static com.mivolia.livecricketscore.AppTestSupport.serve;
import static com.mivolia.livecricketscore.AppTestSupport.waitForTexts;
import static com.mivolia.livecricketscore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeriesDetailActivityCrickTest {
    /**
     * Three teams with ids 11 to 13, spliced into payloads as a bare key. Match rows refer to
     * these ids, and the series row separately lists which of them belong to the series.
     */
    private static final String TEAMS = "'teams': [{'id': '11', 'name': 'Northport Nomads', 'sName': 'NPN', 'captain': 'Arjun Velankar'},"
            + " {'id': '12', 'name': 'Southbay Strikers', 'sName': 'SBS', 'captain': 'Callum Reddaway'},"
            + " {'id': '13', 'name': 'Eastvale Eagles', 'sName': 'EVE', 'captain': 'Marco Delacroix'}]";

    /**
     * Set by serve in each test and replaced when a test restarts the stub; it stays null if a
     * test fails before serving, which stopServer checks for.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void matchesTabLoadsTheNextPageOnScrollAndStopsAtAnEmptyPage() throws Exception {
        // Six complete matches between teams 11 and 12, one more than the first page shows, as the
        // assertion of 5 rows below confirms.
        StringBuilder matches = new StringBuilder();
        for (int n = 1; n <= 6; n++) {
            matches.append(n > 1 ? "," : "").append(match(n, "11", "12"));
        }
        server = serve("{" + TEAMS + ", 'series': [" + series("false", "[]") + "], 'matches': [" + matches + "]}");
        SeriesDetailActivityCrick activity = open(0);
        View page = page(activity, f -> f instanceof SeriesMatchFragmentCrick);
        RecyclerView list = page.findViewById(R.id.rvMatches);
        waitForTexts(list, "Match 1\nNPN\nSBS\nResult 1\n", "Kestrel Park");
        assertEquals(5, list.getAdapter().getItemCount());

        // Scrolling to the last loaded row is what asks for the next page, which brings match 6
        // for a total of 6 rows.
        list.scrollToPosition(4);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5);
        waitForTexts(list, "Match 6\n");
        // Reaching the sixth match asks for page 2, which is empty.
        waitUntil(() -> ShadowToast.shownToastCount() == 2 && page.findViewById(R.id.pbLoading).getVisibility() == View.GONE);

        // The test scrolls away and back to the end again, idling the main looper 100 ms each time
        // so any scroll-triggered load can run. The unchanged toast count, row count and hidden
        // message then show no further page is asked for after the empty one.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.scrollToPosition(5);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void teamsTabOpensTheTeamWithItsNewsAndMatches() throws Exception {
        // The series lists only teams 11 and 12, match 2 is 12 v 13, and the one story is tagged
        // with team 11, so both the match filter and the news filter of the team screen are
        // exercised.
        server = serve("{" + TEAMS + ", 'series': [" + series("false", "['11', '12']") + "],"
                + " 'matches': [" + match(1, "11", "12") + "," + match(2, "12", "13") + "],"
                + " 'stories': [{'id': '1', 'hline': 'Nomads story', 'intro': 'Nomads intro', 'teamIds': ['11']}]}");
        SeriesDetailActivityCrick activity = open(1);
        View page = page(activity, f -> f instanceof SerieTeamsFragmentCrick);
        waitForTexts(page, "Northport Nomads  (NPN)\n(C) Arjun Velankar\n", "Southbay Strikers  (SBS)\n(C) Callum Reddaway\n");

        // The tap starts SeriesTeamActivityCrick; its intent is read back and later used to build
        // that screen, so the extras checked here are exactly the ones the team screen receives.
        clickItem((RecyclerView) page.findViewById(R.id.rvTeams), "Northport Nomads");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesTeamActivityCrick.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", 0));
        assertEquals("11", intent.getStringExtra("teamId"));
        assertEquals("3001", intent.getStringExtra("seriesId"));

        // The team screen takes its title from the team, its subtitle from the series and its
        // starting tab from the position extra.
        SeriesTeamActivityCrick team = Robolectric.buildActivity(SeriesTeamActivityCrick.class, intent).setup().get();
        assertEquals("Northport Nomads", team.getSupportActionBar().getTitle());
        assertEquals("Continental Cup", team.getSupportActionBar().getSubtitle());
        assertEquals(1, team.viewPager.getCurrentItem());
        // Only match 1 involves team 11, so the team's match list must leave out match 2.
        String shown = waitForTexts(page(team, f -> f instanceof TeamMatchFragmentCrick), "Match 1\nNPN\nSBS\nResult 1\n");
        assertFalse(shown, shown.contains("Match 2"));
        waitForTexts(page(team, f -> f instanceof MatchNewsFragmentCrick), "Nomads story");
    }

    @Test
    public void pointsTableTabShowsTheSeriesTable() throws Exception {
        // With considerGroup false, rows from groups A and B share one table and no group title is
        // drawn.
        server = serve("{'series': [" + series("false", "[]") + "], 'pointsTable': ["
                + points("Northport Nomads", "4", "+1.250", "A") + "," + points("Southbay Strikers", "0", "-1.250", "B") + "]}");
        SeriesDetailActivityCrick activity = open(2);
        String shown = waitForTexts(page(activity, f -> f instanceof PointsTablesFragmentCrick),
                "Team\nP\nW\nL\nPts\nNRR\nNorthport Nomads\n2\n2\n0\n4\n+1.250\nSouthbay Strikers\n2\n2\n0\n0\n-1.250\n");
        assertFalse(shown, shown.contains("Group"));
    }

    @Test
    public void matchesAndPointsTabsThatFailedShowTheirRowsAfterARefresh() throws Exception {
        StringBuilder matches = new StringBuilder();
        for (int n = 1; n <= 5; n++) {
            matches.append(n > 1 ? "," : "").append(match(n, "11", "12"));
        }
        String data = "{" + TEAMS + ", 'series': [" + series("false", "[]") + "], 'matches': [" + matches + "],"
                + " 'pointsTable': [" + points("Northport Nomads", "4", "+1.250", "A") + "]}";
        // Stopping the server right after starting it makes the first requests fail, while data is
        // kept for the second server.
        server = serve(data);
        server.stop();
        // The test expects opening tab 1 to also build tabs 0 and 2, so both the matches tab and
        // the points tab load and fail.
        SeriesDetailActivityCrick activity = open(1);
        View matchesTab = page(activity, f -> f instanceof SeriesMatchFragmentCrick);
        View pointsTab = page(activity, f -> f instanceof PointsTablesFragmentCrick);
        waitForTexts(matchesTab, activity.getString(R.string.no_internet));
        waitForTexts(pointsTab, activity.getString(R.string.no_internet));

        // A new stub serves the same data; each tab must reload on its own pull to refresh and
        // hide its error message once rows arrive.
        server = serve(data);
        pullToRefresh(matchesTab.findViewById(R.id.swipeRefreshLayout));
        pullToRefresh(pointsTab.findViewById(R.id.swipeRefreshLayout));
        waitForTexts(pointsTab, "Northport Nomads\n2\n2\n0\n4\n+1.250\n");
        String shown = waitForTexts(matchesTab, "Match 1\n");
        assertFalse(shown, matchesTab.findViewById(R.id.tvMessage).isShown());
    }

    @Test
    public void groupedPointsTableShowsEachGroupUnderItsTitle() throws Exception {
        // With considerGroup true, each group gets its own title and header row, so the two rows
        // in groups A and B give two tables.
        server = serve("{'series': [" + series("true", "[]") + "], 'pointsTable': ["
                + points("Northport Nomads", "4", "+1.250", "A") + "," + points("Southbay Strikers", "0", "-1.250", "B") + "]}");
        SeriesDetailActivityCrick activity = open(2);
        waitForTexts(page(activity, f -> f instanceof PointsTablesFragmentCrick),
                "Group A\nTeam\nP\nW\nL\nPts\nNRR\nNorthport Nomads\n2\n2\n0\n4\n+1.250\n"
                        + "Group B\nTeam\nP\nW\nL\nPts\nNRR\nSouthbay Strikers\n2\n2\n0\n0\n-1.250\n");
    }

    @Test
    public void statsTabOpensAStatWithItsTablePerFormat() throws Exception {
        // Each stat type pairs display columns in header with row keys in feedHeader, in the same
        // order. Most Runs has rows for test, odi and t20, and Best Bowling only for test.
        server = serve("{'series': [" + series("false", "[]") + "], 'statsTypes': ["
                + "{'value': 'mostRuns', 'title': 'Most Runs', 'header': 'Player,Mat,Inns,Runs,Avg,SR',"
                + " 'feedHeader': 'playerName,matches,innings,runs,average,strikeRate'},"
                + "{'value': 'bestBowling', 'title': 'Best Bowling', 'header': 'Player,Against,Overs,Runs,Wkts,Econ',"
                + " 'feedHeader': 'playerName,against,overs,runs,wickets,economy'}], 'statRows': ["
                + "{'seriesId': '3001', 'type': 'mostRuns', 'format': 'test', 'Id': '1', 'playerName': 'Devan Mehra',"
                + " 'matches': '2', 'innings': '4', 'runs': '311', 'average': '77.75', 'strikeRate': '61.20'},"
                + "{'seriesId': '3001', 'type': 'mostRuns', 'format': 'odi', 'Id': '2', 'playerName': 'Nathan Okafor',"
                + " 'matches': '3', 'innings': '3', 'runs': '190', 'average': '63.33', 'strikeRate': '88.40'},"
                + "{'seriesId': '3001', 'type': 'mostRuns', 'format': 't20', 'Id': '3', 'playerName': 'Owen Tallis',"
                + " 'matches': '4', 'innings': '4', 'runs': '150', 'average': '37.50', 'strikeRate': '141.50'},"
                + "{'seriesId': '3001', 'type': 'bestBowling', 'format': 'test', 'Id': '4', 'playerName': 'Kofi Ansah',"
                + " 'against': 'SBS', 'overs': '10', 'runs': '28', 'wickets': '5', 'economy': '2.80'}]}");
        SeriesDetailActivityCrick activity = open(3);

        StatsActivityCrick stats = openStat(activity, "Most Runs");
        assertEquals("Most Runs", stats.getSupportActionBar().getTitle());
        assertFalse(page(activity, f -> f instanceof SeriesStatsFragmentCrick).findViewById(R.id.tvMessage).isShown());
        // Each format tab's fragment gets its format through the format argument, and the test
        // page must show only the test-format row.
        waitForTexts(stats.findViewById(R.id.tabs), "Test", "ODI", "T20");
        String test = waitForTexts(page(stats, f -> f instanceof PlayerStatFragmentCrick && "test".equals(f.getArguments().getString("format"))),
                "Player\nMat\nInns\nRuns\nAvg\nSR\nDevan Mehra\n2\n4\n311\n77.75\n61.20\n");
        assertFalse(test, test.contains("Okafor") || test.contains("Tallis"));
        // The ODI page is waited for without moving the pager; the T20 page is reached by moving
        // the pager to position 2 first.
        waitForTexts(page(stats, f -> "odi".equals(f.getArguments().getString("format"))), "Nathan Okafor\n3\n3\n190\n63.33\n88.40\n");
        stats.viewPager.setCurrentItem(2);
        waitForTexts(page(stats, f -> "t20".equals(f.getArguments().getString("format"))), "Owen Tallis\n4\n4\n150\n37.50\n141.50\n");

        StatsActivityCrick bowling = openStat(activity, "Best Bowling");
        View bestTest = page(bowling, f -> f instanceof BestBowlingFragmentCrick && "test".equals(f.getArguments().getString("format")));
        // The bowling table drops the Against column from its header and shows the opponent as a
        // VS : line under the player's name.
        String shown = waitForTexts(bestTest, "Player\nOvers\nRuns\nWkts\nEcon\nKofi Ansah\nVS : SBS\n10\n28\n5\n2.80\n");
        assertFalse(shown, shown.contains("Against"));
    }

    @Test
    public void seriesWithoutTeamsShowsItsMessage() throws Exception {
        // The series row has an empty teams list and the payload has no teams key at all.
        server = serve("{'series': [" + series("false", "[]") + "]}");
        SeriesDetailActivityCrick activity = open(1);
        waitForTexts(page(activity, f -> f instanceof SerieTeamsFragmentCrick), "No teams found");
    }

    @Test
    public void aRefreshedMatchWhoseBowlingTeamHasNotBattedShowsNoOldScore() throws Exception {
        // First load: team 11 made 150 and team 12, batting last, made 80, and both scores appear
        // on the card.
        server = serve("{" + TEAMS + ", 'series': [" + series("false", "[]") + "], 'matches': ["
                + live(innings(1, "11", "150") + ", " + innings(2, "12", "80")) + "]}");
        View page = page(open(0), f -> f instanceof SeriesMatchFragmentCrick);
        waitForTexts(page, "150/3 (20)", "80/3 (20)");

        server.stop();
        // The second payload has only one innings, now batted by team 12. Team 11 has no innings
        // in the new data, so its earlier 150/3 must not be carried over.
        server = serve("{" + TEAMS + ", 'series': [" + series("false", "[]") + "], 'matches': [" + live(innings(1, "12", "40")) + "]}");
        pullToRefresh(page.findViewById(R.id.swipeRefreshLayout));
        String shown = waitForTexts(page, "40/3 (20)");
        assertFalse(shown, shown.contains("150/3"));
    }

    @Test
    public void matchListsWhoseViewIsMadeAgainListEachMatchOnce() throws Exception {
        // Match 1 is 11 v 12 and the other four are 12 v 13, so team 11's list holds exactly one
        // match.
        StringBuilder matches = new StringBuilder(match(1, "11", "12"));
        for (int n = 2; n <= 5; n++) {
            matches.append(",").append(match(n, "12", "13"));
        }
        server = serve("{" + TEAMS + ", 'series': [" + series("false", "[]") + "], 'matches': [" + matches + "]}");
        SeriesDetailActivityCrick activity = open(0);
        waitForTexts(page(activity, f -> f instanceof SeriesMatchFragmentCrick), "Match 1");
        // Jumping to tab 3 and back without animation is meant to make tab 0's view again; the
        // list must then still hold five rows.
        activity.viewPager.setCurrentItem(3, false);
        activity.viewPager.setCurrentItem(0, false);
        assertListedOnce(page(activity, f -> f instanceof SeriesMatchFragmentCrick), 5);

        SeriesTeamActivityCrick team = Robolectric.buildActivity(SeriesTeamActivityCrick.class, teamIntent()).setup().get();
        Fragment teamMatches = team.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TeamMatchFragmentCrick).findFirst().get();
        waitForTexts(teamMatches.getView(), "Match 1");
        // Detaching and attaching with commitNow rebuilds the fragment's view synchronously, the
        // same kind of view rebuild on the team screen.
        team.getSupportFragmentManager().beginTransaction().detach(teamMatches).commitNow();
        team.getSupportFragmentManager().beginTransaction().attach(teamMatches).commitNow();
        assertListedOnce(teamMatches.getView(), 1);
    }

    @Test
    public void tabsLeftWhileTheirRequestsWaitDoNotCrashWhenTheyFail() throws Exception {
        server = serve("{" + TEAMS + ", 'series': [" + series("false", "[]") + "], 'matches': [" + match(1, "11", "12") + "]}");
        // The team screen is fully loaded first, so that only requests made inside the try block
        // are held.
        ActivityController<SeriesTeamActivityCrick> team = Robolectric.buildActivity(SeriesTeamActivityCrick.class, teamIntent()).setup();
        View matches = page(team.get(), f -> f instanceof TeamMatchFragmentCrick);
        waitForTexts(matches, "Match 1");
        waitForTexts(page(team.get(), f -> f instanceof MatchNewsFragmentCrick), "No record found");
        try (HeldRequests held = holdRequests()) {
            pullToRefresh(matches.findViewById(R.id.swipeRefreshLayout));
            // The team intent also carries seriesId 3001, which is enough for the series screen
            // here; tab 2 makes the pager build the tabs around it.
            ActivityController<SeriesDetailActivityCrick> series = Robolectric.buildActivity(SeriesDetailActivityCrick.class, teamIntent()).setup();
            series.get().viewPager.setCurrentItem(2);
            // the matches, teams, points table and stats tabs, and the team's matches
            held.await(5);
            // Both screens are torn down while their requests are still held, so those requests
            // can only end after the fragments that made them are gone; the test passes if nothing
            // throws.
            series.pause().stop().destroy();
            team.pause().stop().destroy();
        }
    }

    /** Series 3001 as Home opens it, on the given tab. */
    private static SeriesDetailActivityCrick open(int tab) {
        // Tab indexes as these tests use them: 0 matches, 1 teams, 2 points table, 3 stats.
        Intent intent = new Intent().putExtra("seriesId", "3001").putExtra("seriesName", "Continental Cup");
        SeriesDetailActivityCrick activity = Robolectric.buildActivity(SeriesDetailActivityCrick.class, intent).setup().get();
        activity.viewPager.setCurrentItem(tab);
        return activity;
    }

    /** Taps the stat with the given title in the Stats tab and starts the screen it asks for. */
    private static StatsActivityCrick openStat(SeriesDetailActivityCrick activity, String title) {
        View page = page(activity, f -> f instanceof SeriesStatsFragmentCrick);
        waitForTexts(page, title);
        clickItem((RecyclerView) page.findViewById(R.id.rvStats), title);
        // The stats screen is built from the intent the click produced, so it sees exactly the
        // extras the list sets.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatsActivityCrick.class.getName(), intent.getComponent().getClassName());
        assertEquals("3001", intent.getStringExtra("seriesId"));
        return Robolectric.buildActivity(StatsActivityCrick.class, intent).setup().get();
    }

    /**
     * Team 11 of series 3001, opening on the team screen's tab 1.
     */
    private static Intent teamIntent() {
        return new Intent().putExtra("seriesId", "3001").putExtra("teamId", "11").putExtra("position", 1);
    }

    /**
     * Waits for the refresh indicator to stop, so a reload still in flight cannot change the
     * count, then checks the row count.
     */
    private static void assertListedOnce(View tab, int matches) {
        waitUntil(() -> !((SwipeRefreshLayout) tab.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(matches, ((RecyclerView) tab.findViewById(R.id.rvMatches)).getAdapter().getItemCount());
    }


    /**
     * considerGroup is spliced in unquoted so it arrives as a JSON boolean; teams must already be
     * a JSON array.
     */
    private static String series(String considerGroup, String teams) {
        return "{'id': '3001', 'full_name': 'Continental Cup', 'considerGroup': " + considerGroup + ", 'teams': " + teams + "}";
    }

    /**
     * A completed match n in series 3001 at Kestrel Park; n drives the datapath, description and
     * status, so cards read Match n and Result n.
     */
    private static String match(int n, String team1, String team2) {
        return "{'datapath': 'cc/" + n + "', 'srsid': '3001', 'team1': '" + team1 + "', 'team2': '" + team2 + "',"
                + " 'header': {'mchDesc': 'Match " + n + "', 'mchState': 'complete', 'status': 'Result " + n + "',"
                + " 'start_time': '1893763800', 'grnd': 'Kestrel Park'}}";
    }

    /** Match 1 with these innings, team 12 batting last. */
    private static String live(String innings) {
        // The pattern }$ matches only the final brace of the match object, so miniscore and
        // innings are inserted inside that object rather than after it.
        return match(1, "11", "12").replaceFirst("}$", ", 'miniscore': {'batteamid': '12'}, 'innings': {" + innings + "}}");
    }

    /**
     * Innings keyed by its number, with 3 wickets in 20 overs, so a card reads runs/3 (20), for
     * example 150/3 (20).
     */
    private static String innings(int n, String team, String runs) {
        return "'" + n + "': {'battingteam': '" + team + "', 'runs': '" + runs + "', 'wickets': '3', 'overs': '20'}";
    }

    /**
     * Every team has played 2, won 2 and lost 0; only points, net run rate and group vary.
     */
    private static String points(String team, String points, String runRate, String group) {
        return "{'seriesId': '3001', 'teamName': '" + team + "', 'played': '2', 'won': '2', 'lost': '0',"
                + " 'pointsscored': '" + points + "', 'runrate': '" + runRate + "', 'group': '" + group + "'}";
    }

    /** The view of the activity's first fragment that matches, once it is created. */
    private static View page(FragmentActivity activity, Predicate<Fragment> which) {
        // Polls until a matching fragment exists and has a view, then looks it up once more to
        // return it.
        waitUntil(() -> find(activity, which) != null);
        return find(activity, which);
    }

    /**
     * Scans the support fragment manager in order and returns the view of the first fragment that
     * passes the predicate and already has one, or null.
     */
    private static View find(FragmentActivity activity, Predicate<Fragment> which) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (which.test(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }
}
