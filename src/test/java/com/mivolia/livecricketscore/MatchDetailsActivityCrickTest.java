/*
 * Robolectric tests for the match details screen, a tabbed pager with live, scorecard and info
 * pages, and for the squads screen its info tab opens. Each test serves JSON built from the shared
 * teams and series fragment plus its own matches. It reaches the screen either by tapping the
 * match on Home, which uses Home's intent, or by building an intent with the same extras directly.
 * Each tab's view is then found through the pager's adapter and checked. Most checks compare the
 * page's concatenated shown text, using newline-separated runs for each row, against expected
 * substrings.
 */
package com.mivolia.livecricketscore;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivolia.livecricketscore.adapters.TabsPagerAdapterCrick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.ApiServer;

import static com.mivolia.livecricketscore.AppTestSupport.format;
import static com.mivolia.livecricketscore.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs with the h1600dp resource qualifier, a screen 1600dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MatchDetailsActivityCrickTest {
    /**
     * A JSON fragment, without enclosing braces, that is spliced into every served document. The
     * squad ids are what the scorecard's batsmanId, bowlerId and outBatsmanId values resolve to,
     * for example 1101 to Arjun Velankar.
     */
    private static final String TEAMS = "'teams': [{'id': '11', 'name': 'Northport Nomads', 'sName': 'NPN',"
            + "   'squad': [{'id': '1101', 'fName': 'Arjun Velankar'}, {'id': '1105', 'fName': 'Liam Carrow'}]},"
            + " {'id': '12', 'name': 'Southbay Strikers', 'sName': 'SBS',"
            + "   'squad': [{'id': '1201', 'fName': 'Ruben Ravel'}, {'id': '1203', 'fName': 'Nico Okafor'}]}],"
            + " 'series': [{'id': '3001', 'full_name': 'Continental Cup, 2030'}]";
    /** SBS chasing NPN's 262/4, with one innings each on the scorecard. */
    private static final String LIVE_MATCH = "{'datapath': 'cc/3', 'srsid': '3001', 'team1': '11', 'team2': '12',"
            + " 'header': {'mnum': '3rd Match', 'mchDesc': 'NPN vs SBS', 'mchState': 'inprogress', 'status': 'SBS need 115 runs',"
            + "   'addnStatus': '', 'startdt': 'Jan 04', 'stTme': '13:30', 'MOM': '', 'start_time': '1893763800',"
            + "   'TW': 'Southbay Strikers', 'decisn': 'Bowling', 'grnd': 'Kestrel Park', 'vcity': 'Amberton'},"
            + " 'miniscore': {'batteamid': '12', 'batteamscore': '148/3', 'overs': '29.2', 'bowlteamscore': '262/4',"
            + "   'bowlteamovers': '50.0', 'crr': '5.05', 'rrr': '5.56', 'cprtshp': '61(58)', 'oversleft': '20.4'},"
            + " 'batsmen': [{'sName': 'N Okafor', 'runs': '54', 'ballsFaced': '63', 'fours': '6', 'sixes': '1'}],"
            + " 'bowlers': [{'sName': 'L Carrow', 'overs': '6.2', 'maiden': '0', 'runs': '31', 'wkts': '0'}],"
            + " 'commlines': [{'event': 'four', 'ballno': '29.2', 'commtxt': 'Carrow to Okafor, <b>FOUR</b>, lofted'},"
            + "   {'event': 'over-break', 'ballno': '', 'commtxt': '', 'o_no': '29', 'score': '143', 'wkts': '3', 'runs': '9',"
            + "    'o_summary': '6 1 0 0 0 2', 'bat_s_name': 'N Okafor', 'bat_s_runs': '50', 'bat_s_balls': '62',"
            + "    'bat_ns_name': 'O Tallis', 'bat_ns_runs': '23', 'bat_ns_balls': '18', 'bowl_name': 'K Ansah',"
            + "    'bowl_overs': '7', 'bowl_maidens': '1', 'bowl_runs': '28', 'bowl_wickets': '2'}],"
            + " 'innings': {'1': {'battingteam': 'NPN', 'innDesc': '1st Innings', 'runs': '262', 'wickets': '4', 'overs': '50.0',"
            + "     'nextbatsman': 'Liam Carrow',"
            + "     'batsmen': [{'batsmanId': '1101', 'run': '66', 'ball': '74', 'four': '7', 'six': '1', 'sr': '89.19',"
            + "       'outdescription': 'c Okafor b Ravel'}],"
            + "     'extras': {'total': '9', 'byes': '1', 'legByes': '4', 'wideBalls': '3', 'noBalls': '1', 'penalty': '0'},"
            + "     'total': {'runs': '262', 'wickets': '4', 'overs': '50.0', 'rurrate': '5.24'},"
            + "     'bowlers': [{'bowlerId': '1201', 'over': '10', 'maiden': '1', 'run': '52', 'wicket': '2', 'sr': '5.20'}],"
            + "     'fow': [{'outBatsmanId': '1101', 'run': '150', 'wicketnbr': '2', 'overnbr': '29.3'}]},"
            + "   '2': {'battingteam': 'SBS', 'innDesc': '2nd Innings', 'runs': '148', 'wickets': '3', 'overs': '29.2'}}}";

    private ApiServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void liveTabShowsScoreRunRatesPlayersAndCommentary() throws IOException {
        MatchDetailsActivityCrick activity = openFromHome();
        assertEquals("NPN vs SBS", activity.getSupportActionBar().getTitle());
        assertEquals("3rd Match", activity.getSupportActionBar().getSubtitle());
        View live = page(activity, 0);
        // The HTML in commtxt ('<b>FOUR</b>') is expected without its tags.
        String shown = AppTestSupport.waitForTexts(live, "SBS need 115 runs", "Carrow to Okafor, FOUR, lofted");
        assertEquals("SBS", text(live, R.id.tvBatTeam));
        assertEquals("148/3", text(live, R.id.tvBatScore));
        assertEquals("(29.2)", text(live, R.id.tvBatOver));
        assertEquals("5.05", text(live, R.id.tvCrr));
        assertEquals("5.56", text(live, R.id.tvReq));
        // The over-break line is shown in separate pieces. These are o_no after "OVER ",
        // score-wkts as "143-3", each batsman as name then runs(balls), the bowler as
        // overs-maidens-runs-wickets ("7-1-28-2"), and o_summary followed by the over's runs ("6 1
        // 0 0 0 2 (9 RUNS)").
        assertContains(shown, "P'SHIP\n61(58)\nO'LEFT\n20.4\n",
                "Batsman\nR\nB\n4s\n6s\nN Okafor\n54\n63\n6\n1\n",
                "Bowler\nO\nM\nR\nW\nL Carrow\n6.2\n0\n31\n0\n",
                "29.2\nCarrow to Okafor, FOUR, lofted\n",
                "OVER 29", "143-3", "N Okafor\n50(62)", "O Tallis\n23(18)", "K Ansah\n7-1-28-2", "6 1 0 0 0 2 (9 RUNS)");

        // Once loaded, a refresh the server fails (match gone) only toasts the generic error.
        server.stop();
        // The server now has no matches, so the refresh cannot find cc/3. The page was already
        // loaded, so the failure is expected as a toast rather than a replaced page.
        server = AppTestSupport.serve("{" + TEAMS + ", 'matches': []}");
        AppTestSupport.pullToRefresh(live.findViewById(R.id.swipeRefreshLayout));
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(activity.getString(R.string.something_went_wrong_please_try_after_some_time), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scorecardTabShowsEachInnings() throws IOException {
        View scorecard = page(openFromHome(), 1);
        String shown = AppTestSupport.waitForTexts(scorecard, "NPN 1st Innings", "SBS 2nd Innings");
        // Innings totals are shown as "runs - wickets (overs)", for example "262 - 4 (50.0)".
        // Extras list byes, legByes, wideBalls, noBalls and penalty as "b 1, lb 4, w 3, nb 1, p 0"
        // before their total. Ids become squad names, and nextbatsman is shown under "Did not
        // bat". A fall of wicket is shown as run-wicketnbr and the over.
        assertContains(shown, "SBS need 115 runs\n",
                "NPN 1st Innings\n262 - 4 (50.0)\n",
                "Batsman\nR\nB\n4s\n6s\nSR\n",
                "Arjun Velankar\nc Okafor b Ravel\n66\n74\n7\n1\n89.19\n",
                "Extras\nb 1, lb 4, w 3, nb 1, p 0\n9\n",
                "262-4 (50.0)\nCRR 5.24\n",
                "Did not bat\nLiam Carrow\n",
                "Bowler\nO\nM\nR\nW\nER\n",
                "Ruben Ravel\n10\n1\n52\n2\n5.20\n",
                "Fall of Wickets\nScore\nOver\n",
                "Arjun Velankar\n150-2\n29.3\n",
                "SBS 2nd Innings\n148 - 3 (29.2)\n");
    }

    @Test
    public void infoTabShowsTheMatchFacts() throws IOException {
        View info = infoTab(openFromHome());
        String shown = AppTestSupport.waitForTexts(info, "Northport Nomads", "Southbay Strikers");
        // The date and time are formatted from the same start_time with the same patterns through
        // AppTestSupport.format, so the expectation follows the test machine's default time zone
        // as the app does.
        assertContains(shown, "Match\n3rd Match\nSeries\nContinental Cup, 2030\nDate\n" + format("EEE, MMM dd", 1893763800L)
                + "\nTime\n" + format("hh:mm a", 1893763800L) + "\nToss\nSouthbay Strikers - Bowling\nVenue\nKestrel Park, Amberton\n");
    }

    @Test
    public void aTeamOnInfoOpensItsSquad() throws IOException {
        MatchDetailsActivityCrick activity = openFromHome();
        View info = infoTab(activity);
        AppTestSupport.waitForTexts(info, "Southbay Strikers");
        info.findViewById(R.id.llTeam2).performClick();
        // The next started activity is read and then built by hand, because Robolectric records
        // intents without starting them.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchSquadsActivityCrick.class.getName(), intent.getComponent().getClassName());
        MatchSquadsActivityCrick squads = Robolectric.buildActivity(MatchSquadsActivityCrick.class, intent).setup().get();
        ViewPager pager = squads.findViewById(R.id.viewpager);
        assertEquals("Continental Cup, 2030", squads.getSupportActionBar().getTitle());
        // Tapping llTeam2 is expected to open the squads pager on the second team's page (index
        // 1), titled with that team's full name.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Southbay Strikers", pager.getAdapter().getPageTitle(1));
        String shown = AppTestSupport.waitForTexts(page(squads, 1), "Ruben Ravel", "Nico Okafor");
        // The page must list only SBS's squad, so an NPN player must not appear in it.
        assertFalse(shown, shown.contains("Arjun Velankar"));
    }

    @Test
    public void liveScoreFollowsTheMatchState() throws IOException {
        // The match starts 3605 seconds from now, so the countdown reads "01h 00m". The extra 5
        // seconds keep it from dropping to "00h 59m" before the page is checked.
        long start = System.currentTimeMillis() / 1000 + 3600 + 5;
        server = AppTestSupport.serve("{" + TEAMS + ", 'matches': ["
                + " {'datapath': 'p', 'srsid': '3001', 'team1': '11', 'team2': '12', 'header': {'mchState': 'preview',"
                + "   'status': 'Match starts soon', 'addnStatus': '', 'start_time': '" + start + "'}},"
                + " {'datapath': 'c', 'srsid': '3001', 'team1': '11', 'team2': '12', 'header': {'mchState': 'complete',"
                + "   'status': 'SBS won by 6 wickets', 'addnStatus': '', 'MOM': 'Nico Okafor'},"
                + "   'miniscore': {'batteamid': '12', 'batteamscore': '263/4', 'overs': '48.1', 'bowlteamscore': '262/4', 'bowlteamovers': '50.0'}},"
                + " {'datapath': 'n', 'srsid': '3001', 'team1': '11', 'team2': '12', 'header': {'mchState': 'complete', 'status': 'No result', 'addnStatus': ''}},"
                + " {'datapath': 'b', 'srsid': '3001', 'team1': '11', 'team2': '12', 'header': {'mchState': 'innings break',"
                + "   'status': 'Innings break', 'addnStatus': 'Day 1'},"
                + "   'miniscore': {'batteamid': '11', 'batteamscore': '262/4', 'overs': '50.0', 'crr': '5.24', 'rrr': '0',"
                + "     'cprtshp': '45(30)', 'oversleft': '0'}}]}");

        // Each match is opened by its datapath ('p', 'c', 'n', 'b') through a hand-built intent,
        // so all four share one served document.
        View preview = page(open("p"), 0);
        AppTestSupport.waitForTexts(preview, "01h 00m");
        assertEquals("Starts on " + format("EEE, MMM dd - hh:mm a", start), text(preview, R.id.tvStarts));
        assertFalse(preview.findViewById(R.id.tvStatus).isShown());

        View complete = page(open("c"), 0);
        AppTestSupport.waitForTexts(complete, "SBS won by 6 wickets", "Man of the match : Nico Okafor");
        assertEquals("NPN", text(complete, R.id.tvTeam1));
        // With batteamid 12, team 1 (NPN) takes bowlteamscore and bowlteamovers, giving "262/4
        // (50.0)". Team 2 takes batteamscore and overs, giving "263/4 (48.1)".
        assertEquals("262/4 (50.0)", text(complete, R.id.tvTeam1Run));
        assertEquals("SBS", text(complete, R.id.tvTeam2));
        assertEquals("263/4 (48.1)", text(complete, R.id.tvTeam2Run));
        assertFalse(complete.findViewById(R.id.llScore).isShown());
        // This complete match has no miniscore and no MOM, and only its status is waited for.
        AppTestSupport.waitForTexts(page(open("n"), 0), "No result");

        View inningsBreak = page(open("b"), 0);
        // addnStatus and status are joined as "Day 1 - Innings break". During the break the
        // required-rate row and O'LEFT are expected hidden while CRR and the partnership stay
        // shown.
        String shown = AppTestSupport.waitForTexts(inningsBreak, "Day 1 - Innings break", "P'SHIP\n45(30)\n");
        assertEquals("NPN", text(inningsBreak, R.id.tvBatTeam));
        assertTrue(inningsBreak.findViewById(R.id.tvCrr).isShown());
        assertFalse(inningsBreak.findViewById(R.id.llReq).isShown());
        assertFalse(shown, shown.contains("O'LEFT"));
    }

    @Test
    public void aMatchWithoutInningsShowsTheScorecardsNotStartedPanel() throws IOException {
        server = AppTestSupport.serve("{" + TEAMS + ", 'matches': [{'datapath': 'p', 'srsid': '3001', 'team1': '11', 'team2': '12',"
                + " 'header': {'mchState': 'preview', 'status': 'Match starts soon', 'addnStatus': '', 'start_time': '1893763800'}}]}");
        // This preview match has no 'innings' key, so the scorecard tab should show its
        // not-started panel instead of its content.
        View scorecard = page(open("p"), 1);
        AppTestSupport.waitUntil(() -> scorecard.findViewById(R.id.llMatchNotStarted).isShown());
        assertEquals("Match not started yet", text(scorecard, R.id.tvMessage));
        assertFalse(scorecard.findViewById(R.id.llContent).isShown());
    }

    @Test
    public void anUnknownDataPathShowsSomethingWentWrongOnTheLiveTab() throws IOException {
        server = AppTestSupport.serve("{" + TEAMS + ", 'matches': []}");
        // No match has this path, so the live tab's first load fails and shows the generic error
        // text in place of the content.
        MatchDetailsActivityCrick activity = open("no/such/match");
        View live = page(activity, 0);
        AppTestSupport.waitUntil(() -> live.findViewById(R.id.tvMessage).isShown());
        assertEquals(activity.getString(R.string.something_went_wrong_please_try_after_some_time), text(live, R.id.tvMessage));
        assertFalse(live.findViewById(R.id.llContent).isShown());
    }

    @Test
    public void tabLoadsThatFailAfterTheScreenClosedAreIgnored() throws IOException {
        server = AppTestSupport.serve("{" + TEAMS + ", 'matches': []}");
        // Three tab loads are awaited while held, and then the activity is paused, stopped and
        // destroyed. The held requests therefore end only after the screen is gone, and the test
        // passes if nothing throws.
        try (AppTestSupport.HeldRequests held = AppTestSupport.holdRequests()) {
            ActivityController<MatchDetailsActivityCrick> screen = Robolectric.buildActivity(MatchDetailsActivityCrick.class, intent("p")).setup();
            infoTab(screen.get());
            held.await(3);
            screen.pause().stop().destroy();
        }
    }

    /** Serves the live match, starts the app and taps its card on Home. */
    private MatchDetailsActivityCrick openFromHome() throws IOException {
        // Assigns the test's server field, so @After stops it.
        server = AppTestSupport.serve("{" + TEAMS + ", 'matches': [" + LIVE_MATCH + "]}");
        MainActivityCrick main = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvMiniScore);
        AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
        // The card is tapped in the first row only, which is the single match served.
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        // Uses the intent Home actually started, so the extras are whatever Home sends for this
        // match.
        return Robolectric.buildActivity(MatchDetailsActivityCrick.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The match screen with the extras Home sends for a match of the given data path. */
    private static MatchDetailsActivityCrick open(String dataPath) {
        return Robolectric.buildActivity(MatchDetailsActivityCrick.class, intent(dataPath)).setup().get();
    }

    private static Intent intent(String dataPath) {
        // Mirrors the four extras that Home sends. The title and subtitle are fixed, so tests
        // built this way must not check the action bar text against the served match.
        return new Intent(RuntimeEnvironment.getApplication(), MatchDetailsActivityCrick.class)
                .putExtra("dataPath", dataPath).putExtra("seriesId", "3001")
                .putExtra("title", "NPN vs SBS").putExtra("subTitle", "Match");
    }

    /**
     * Selects the info page first because ViewPager by default creates only pages next to the
     * current one, so page 2 may not exist while page 0 is current.
     */
    private static View infoTab(MatchDetailsActivityCrick activity) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        return page(activity, 2);
    }

    /** The view of the tab at position, once it is created. */
    private static View page(TabsActivityCrick activity, int position) {
        // Works for any TabsActivityCrick, including the squads screen, as long as its pager
        // adapter is a TabsPagerAdapterCrick.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TabsPagerAdapterCrick adapter = (TabsPagerAdapterCrick) pager.getAdapter();
        // This relies on getItem returning the same fragment the pager shows on every call;
        // otherwise the view would never appear and the wait would not end.
        AppTestSupport.waitUntil(() -> adapter.getItem(position).getView() != null);
        return adapter.getItem(position).getView();
    }

    /**
     * Each part must occur somewhere in shown. The failure message quotes the missing part and the
     * full text so that mismatched whitespace can be spotted.
     */
    private static void assertContains(String shown, String... parts) {
        for (String part : parts) {
            assertTrue("missing <" + part + "> in:\n" + shown, shown.contains(part));
        }
    }
}
