/*
 * Robolectric tests for the Live screen of MainActivityCrick and the scorecard a match card opens,
 * run against a stub API server built from match and innings rows. open starts the app, picks Live
 * from the menu and stores the activity in a field that openScorecard reads, so each test calls
 * open first. Tabs are switched by clicking the UPCOMING and COMPLETED labels, and every check
 * waits for texts to appear.
 */
package com.mivolia.livecricketscore.fragment;

import android.view.View;

import com.android.volley.NetworkDispatcher;
import com.mivolia.livecricketscore.MainActivityCrick;
import com.mivolia.livecricketscore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

import static com.mivolia.livecricketscore.AppTestSupport.clickText;
import static com.mivolia.livecricketscore.AppTestSupport.format;
import static com.mivolia.livecricketscore.AppTestSupport.pullToRefresh;
import static com.mivolia.livecricketscore.AppTestSupport.serve;
import static com.mivolia.livecricketscore.AppTestSupport.showScreen;
import static com.mivolia.livecricketscore.AppTestSupport.shownFragment;
import static com.mivolia.livecricketscore.AppTestSupport.startMain;
import static com.mivolia.livecricketscore.AppTestSupport.waitForTexts;
import static com.mivolia.livecricketscore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Live screen (getMatches/) with its three tabs, and the scorecard a match opens (getLiveScore/). */
@RunWith(RobolectricTestRunner.class)
public class FragmentLiveCrickTest {
    /**
     * Replaced when a test restarts the stub; stopServer stops whichever one is current.
     */
    private ApiServer server;
    /**
     * Set by open and read by openScorecard to find the fragment shown on top.
     */
    private MainActivityCrick activity;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tabsShowTheirMatchesAndAMatchOpensItsScorecard() throws Exception {
        // A scorecard with a single innings carrying batsman and bowler rows, plus toss, result,
        // fall of wickets and did-not-bat text.
        String card = "'scorecard': {'match_toss': 'Bravo won the toss', 'match_live': 'null', 'match_result': 'Bravo won by 5 runs',"
                + " 'innings': [{'team': 'Bravo', 'score': '150/4 (20.0)', 'fow': '1-20 (B One, 3.1)', 'dnb': 'B Six',"
                + " 'batsman': [{'name': 'B One', 'out': 'c Two b Nine', 'r': '71', 'b': '44', '4s': '8', '6s': '3', 'sr': '161.36'}],"
                + " 'bowler': [{'name': 'A Nine', 'o': '4', 'm': '1', 'r': '23', 'w': '2', 'nb': '0', 'wd': '3', 'eco': '5.75'}]}]}";
        // Match 1 has a team 1 score and no winner, so it is live; match 2 has neither, so it is
        // upcoming; match 3 has a winner, so it is completed.
        server = serve("{'iplMatches': ["
                + match("1", "Match 1", "90/2 (10.0)", "null", "Alpha need 60", "TBD", "") + ","
                + match("2", "Match 2", "null", "null", "null", "TBD", "") + ","
                + match("3", "Match 3", "150/4 (20.0)", "145/9 (20.0)", "Bravo won by 5 runs", "Bravo", "," + card) + "]}");
        View root = open();

        // The expected date is produced by the format helper from the same seconds the rows carry,
        // in the EEE, dd MMM yyyy pattern.
        String live = waitForTexts(root, "Match 1", "90/2 (10.0)", "Alpha need 60", "Alpha", "Bravo", "Ground 1",
                format("EEE, dd MMM yyyy", 1523111400));
        assertFalse(live.contains("Match 2") || live.contains("Match 3"));
        root.findViewById(R.id.txt_UPCOMING).performClick();
        String upcoming = waitForTexts(root, "Match 2", "Match is not start yet!");
        assertFalse(upcoming.contains("Match 1") || upcoming.contains("Match 3"));
        root.findViewById(R.id.txt_COMPLETED).performClick();
        String completed = waitForTexts(root, "Match 3", "150/4 (20.0)", "145/9 (20.0)", "Bravo won by 5 runs");
        assertFalse(completed.contains("Match 1") || completed.contains("Match 2"));

        View scorecard = openScorecard(root, "Match 3");
        // Splitting on the label gives one piece more than it has occurrences; one label inside
        // the text gives two pieces, so the count is 1.
        String shown = waitForTexts(scorecard, "Bravo won by 5 runs", "150/4 (20.0)", "B Six", "1-20 (B One, 3.1)",
                "B One", "c Two b Nine", "71", "44", "161.36", "A Nine", "23", "5.75");
        // only the first innings has a team, so the other three are hidden
        assertEquals(1, shown.split("Fall of wickets").length - 1);
    }

    @Test
    public void winnerDecidesCompletedThenTeamOneScoreDecidesUpcomingAndBothAreShownNewestFirst() throws Exception {
        // A winner other than TBD makes a row completed even without scores. Otherwise a team 1
        // score makes it live, and a team 2 score alone, as in match 5, leaves it upcoming.
        server = serve("{'iplMatches': ["
                + match("1", "Match 1", "null", "null", "Match abandoned", "No result", "") + ","
                + match("2", "Match 2", "50/1 (5.0)", "null", "null", "TBD", "") + ","
                + match("3", "Match 3", "null", "null", "null", "TBD", "") + ","
                + match("4", "Match 4", "60/0 (6.0)", "null", "null", "TBD", "") + ","
                + match("5", "Match 5", "null", "10/0 (1.0)", "null", "TBD", "") + "]}");
        View root = open();

        String live = waitForTexts(root, "Match 4", "Match 2");
        // All rows share one date, so the order checked is the feed order reversed: match 4 before
        // 2, and match 5 before 3.
        assertTrue(live.indexOf("Match 4") < live.indexOf("Match 2"));
        assertFalse(live.contains("Match 1") || live.contains("Match 3") || live.contains("Match 5"));
        root.findViewById(R.id.txt_UPCOMING).performClick();
        String upcoming = waitForTexts(root, "Match 5", "Match 3");
        assertTrue(upcoming.indexOf("Match 5") < upcoming.indexOf("Match 3"));
        assertFalse(upcoming.contains("Match 1"));
        root.findViewById(R.id.txt_COMPLETED).performClick();
        String completed = waitForTexts(root, "Match 1", "Match abandoned");
        // The completed card must not print the literal null strings the feed uses for missing
        // values.
        assertFalse(completed.contains("null"));
    }

    @Test
    public void aMatchWithoutScorecardShowsScorecardNotAvailable() throws Exception {
        // The row has no scorecard key.
        server = serve("{'iplMatches': [" + match("7", "Match 7", "80/3 (9.0)", "null", "Alpha need 80", "TBD", "") + "]}");
        View root = open();
        waitForTexts(root, "Match 7");

        View scorecard = openScorecard(root, "Match 7");
        String shown = waitForTexts(scorecard, "Scorecard not available");
        assertFalse(shown.contains("Fall of wickets"));
    }

    @Test
    public void anInningsBreakScorecardShowsTheSecondTeamAndItsScore() throws Exception {
        // At an innings break the second innings has only a team and a score, with no batsmen,
        // bowlers or fall of wickets.
        String card = "'scorecard': {'match_live': 'Innings break', 'innings': [" + innings("Bravo", "150/4 (20.0)", 1)
                + ", {'team': 'Alpha', 'score': '0/0 (0.0)'}]}";
        server = serve("{'iplMatches': [" + match("8", "Match 8", "150/4 (20.0)", "0/0 (0.0)", "Innings break", "TBD",
                "," + card) + "]}");
        View root = open();
        waitForTexts(root, "Match 8");

        View scorecard = openScorecard(root, "Match 8");
        waitForTexts(scorecard, "Innings break", "B1", "Alpha", "0/0 (0.0)");
    }

    @Test
    public void everyInningsShowsAllElevenBatsmenOnThePhoneScreen() throws Exception {
        // Three innings of eleven batsmen each; the last names B11, A11 and C11 must all appear,
        // so no innings list is cut short.
        String card = "'scorecard': {'match_live': 'Day 3', 'innings': [" + innings("Bravo", "300/10 (90.0)", 11) + ", "
                + innings("Alpha", "250/10 (80.0)", 11) + ", " + innings("Charlie", "200/10 (70.0)", 11) + "]}";
        server = serve("{'iplMatches': [" + match("9", "Match 9", "300/10 (90.0)", "250/10 (80.0)", "Day 3", "TBD",
                "," + card) + "]}");
        View root = open();
        waitForTexts(root, "Match 9");

        View scorecard = openScorecard(root, "Match 9");
        waitForTexts(scorecard, "Bravo", "B11", "Alpha", "A11", "Charlie", "C11");
    }

    @Test
    public void aRefreshShowsTheInningsStartedSinceTheLastLoadAndLeavesNoRequestThreadsRunning() throws Exception {
        // First payload: only Bravo's innings, at the break.
        server = serve("{'iplMatches': [" + match("5", "Match 5", "150/4 (20.0)", "null", "Innings break", "TBD",
                ", 'scorecard': {'match_live': 'Innings break', 'innings': [" + innings("Bravo", "150/4 (20.0)", 1) + "]}") + "]}");
        View root = open();
        waitForTexts(root, "Match 5");
        View scorecard = openScorecard(root, "Match 5");
        waitForTexts(scorecard, "Innings break", "B1");
        // Baseline count of request threads once the first loads are done.
        int threads = requestThreads();

        server.stop();
        // The second payload adds Alpha's innings with two batsmen, A1 and A2.
        server = serve("{'iplMatches': [" + match("5", "Match 5", "150/4 (20.0)", "20/1 (3.0)", "Alpha need 131", "TBD",
                ", 'scorecard': {'match_live': 'Alpha need 131', 'innings': [" + innings("Bravo", "150/4 (20.0)", 1) + ", "
                + innings("Alpha", "20/1 (3.0)", 2) + "]}") + "]}");
        // Both the list and the scorecard are refreshed. The scorecard must show the new innings,
        // and the thread count must fall back to at most the baseline, so refreshing leaves no
        // extra dispatcher threads running.
        pullToRefresh(root.findViewById(R.id.swipe_container));
        pullToRefresh(scorecard.findViewById(R.id.swipe_container));
        waitForTexts(scorecard, "Alpha need 131", "Alpha", "20/1 (3.0)", "A2");
        waitUntil(() -> requestThreads() <= threads);
    }


    /** Volley's request threads that are running. */
    private static int requestThreads() {
        // Counts the live threads that are NetworkDispatcher instances, the worker threads Volley
        // runs for its request queues.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** A scorecard innings of the given team with one bowler; its batsmen are its initial and 1 to batsmen. */
    private static String innings(String team, String score, int batsmen) {
        // For example Bravo with 3 batsmen gives B1, B2 and B3, fall of wickets 1-1 (B1, 0.1) and
        // one bowler named Z.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= batsmen; i++) {
            rows.append(i > 1 ? ", " : "").append("{'name': '").append(team.charAt(0)).append(i)
                    .append("', 'out': 'b X', 'r': '1', 'b': '2', '4s': '0', '6s': '0', 'sr': '50.00'}");
        }
        return "{'team': '" + team + "', 'score': '" + score + "', 'fow': '1-1 (" + team.charAt(0) + "1, 0.1)',"
                + " 'dnb': '', 'batsman': [" + rows + "],"
                + " 'bowler': [{'name': 'Z', 'o': '1', 'm': '0', 'r': '1', 'w': '1', 'nb': '0', 'wd': '0', 'eco': '1.00'}]}";
    }

    /** One getMatches row of Alpha v Bravo in series IPL2018; extra is appended inside the object. */
    private static String match(String id, String no, String score1, String score2, String result, String winner,
                                String extra) {
        // The venue is Ground followed by the id, and every row has the same date. extra is pasted
        // before the closing brace, so it must start with a comma or be empty.
        return "{'id': '" + id + "', 'date': 1523111400, 'match_no': '" + no + "', 'team_1': 'Alpha', 'team_2': 'Bravo',"
                + " 'team_1_score': '" + score1 + "', 'team_2_score': '" + score2 + "', 'result': '" + result + "',"
                + " 'venue': 'Ground " + id + "', 'winning_team': '" + winner + "', 'series_name': 'IPL2018',"
                + " 'full_name': 'Indian Premier League, 2018'" + extra + "}";
    }

    /** Starts the app, picks Live in the options menu and returns the Live screen's view. */
    private View open() {
        activity = startMain();
        return showScreen(activity, R.id.menu_live);
    }

    /** Taps the match card that shows the given match number and returns the scorecard put on top. */
    private View openScorecard(View root, String matchNo) {
        clickText(root, matchNo);
        // Waits until the top fragment is the scorecard and its view exists, so it is not read
        // before creation.
        waitUntil(() -> shownFragment(activity) instanceof FragmentScorecardCrick && shownFragment(activity).getView() != null);
        return shownFragment(activity).getView();
    }

}
