/*
 * Each test serves a JSON payload through AppTestSupport.serve, starts MainActivityCrick, picks a
 * screen with showScreen and waits for the expected texts. Tests then check texts that must be
 * absent in the string that waitForTexts returns. The fields server and activity are shared
 * between each test and its helpers. server must be assigned in every test, because @After stops
 * it unconditionally. activity is set by open or startMain and is read by leaveBeforeItFails and
 * by the shownFragment checks. The helpers match, point and rank build single-quoted JSON rows, so
 * each payload only lists the fields that matter to its test.
 */
package com.mivolia.livecricketscore.fragment;

import android.view.View;
import android.widget.Spinner;

import com.mivolia.livecricketscore.AppTestSupport.HeldRequests;
import com.mivolia.livecricketscore.MainActivityCrick;
import com.mivolia.livecricketscore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubserver.ApiServer;

import static com.mivolia.livecricketscore.AppTestSupport.clickText;
import static com.mivolia.livecricketscore.AppTestSupport.holdRequests;
import static com.mivolia.livecricketscore.AppTestSupport.format;
import static com.mivolia.livecricketscore.AppTestSupport.serve;
import static com.mivolia.livecricketscore.AppTestSupport.showScreen;
import static com.mivolia.livecricketscore.AppTestSupport.shownFragment;
import static com.mivolia.livecricketscore.AppTestSupport.startMain;
import static com.mivolia.livecricketscore.AppTestSupport.waitForTexts;
import static com.mivolia.livecricketscore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The own-backend screens of the options menu: Schedule, Series, Teams (with a team's players),
 * Points and Team rankings, and how they and Live show a stopped server and empty lists.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnBackendScreensTest {
    private ApiServer server;
    /**
     * Lambdas passed to waitUntil and leaveBeforeItFails read this field, so it must be set before
     * they run.
     */
    private MainActivityCrick activity;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void scheduleShowsTheMatchesOfTheAppSeries() throws Exception {
        // Rows 1 and 2 belong to IPL2018 and row 3 to CL2019. The schedule lists only the IPL2018
        // rows. Match 2 has an empty result, which shows as "Match is not start yet!". Ground 1
        // and Ground 2 come from venue, which match() builds from each id.
        server = serve("{'iplMatches': [" + match("1", "Match 1", "IPL2018", "Alpha won by 3 runs") + ","
                + match("2", "Match 2", "IPL2018", "") + "," + match("3", "Final", "CL2019", "Gamma won") + "]}");
        View root = open(R.id.menu_schedule);

        // The date is checked by formatting the same epoch value that match() writes, using the
        // screen's pattern.
        String shown = waitForTexts(root, "Match 1", "Alpha won by 3 runs", "Match 2", "Match is not start yet!",
                "Alpha", "Bravo", "100/2", "98/9", "Ground 1", "Ground 2", format("EEE, dd MMM yyyy", 1523111400));
        assertFalse(shown.contains("Final") || shown.contains("Gamma won"));
    }

    @Test
    public void seriesPickedInTheSpinnerShowsItsScheduleAndAMatchOpensItsScorecard() throws Exception {
        // match() output holds exactly one '}', at its end, so the replace call adds the scorecard
        // key to the Final row only. BBL2020 has no matches.
        server = serve("{'series': [{'short_name': 'IPL2018', 'full_name': 'Indian Premier League, 2018'},"
                + " {'short_name': 'CL2019', 'full_name': 'Champions League, 2019'},"
                + " {'short_name': 'BBL2020', 'full_name': 'Big Bash League, 2020'}],"
                + " 'iplMatches': [" + match("1", "Match 1", "IPL2018", "Alpha won") + ","
                + match("3", "Final", "CL2019", "Gamma won").replace("}", ", 'scorecard': {'match_result': 'Gamma won',"
                + " 'innings': [{'team': 'Gamma', 'score': '170/5', 'batsman': [{'name': 'G One', 'out': 'not out',"
                + " 'r': '88', 'b': '51', '4s': '9', '6s': '2', 'sr': '172.55'}], 'bowler': [{'name': 'D Two',"
                + " 'o': '4', 'm': '0', 'r': '41', 'w': '1', 'nb': '1', 'wd': '2', 'eco': '10.25'}]}]}}") + "]}");
        View root = open(R.id.menu_series);
        Spinner spinner = root.findViewById(R.id.sp_series);

        // the 2018 IPL is picked by itself
        waitForTexts(root, "Indian Premier League, 2018", "Match 1", "Alpha won");
        // The spinner holds four entries for three served series. The later checks show that index
        // 3 lists nothing and index 2 is the Champions League.
        assertEquals(4, spinner.getCount());
        // a series without matches shows the empty text, and the next series its list again
        spinner.setSelection(3);
        // txt_np_offer is the text this screen shows for a series with an empty match list.
        waitUntil(() -> root.findViewById(R.id.txt_np_offer).isShown());
        spinner.setSelection(2);
        String shown = waitForTexts(root, "Champions League, 2019", "Final", "Gamma won");
        assertFalse(shown.contains("Match 1"));

        clickText(root, "Final");
        // The scorecard opens as a new fragment whose view exists only after it is created, so the
        // test waits for both conditions before reading texts.
        waitUntil(() -> shownFragment(activity) instanceof FragmentScorecardCrick && shownFragment(activity).getView() != null);
        // Each expected text comes from the scorecard object added to the Final row above.
        waitForTexts(shownFragment(activity).getView(), "Gamma won", "170/5", "G One", "not out", "172.55", "D Two", "10.25");
    }

    @Test
    public void teamsShowTheIplTeamsAndATeamOpensItsPlayers() throws Exception {
        server = serve("{'iplTeams': [{'team': 'Alpha XI', 'players': [{'player': 'A Batter', 'nationality': 'Indian',"
                + " 'category': 'Batsman', 'final_price': '2.00 Cr'}]},"
                + " {'team': 'Bravo XI', 'players': [{'player': 'B Bowler', 'nationality': 'Overseas',"
                + " 'category': 'Bowler', 'final_price': '1.50 Cr'}]}]}");
        View root = open(R.id.menu_teams);

        waitForTexts(root, "Alpha XI", "Bravo XI");
        clickText(root, "Bravo XI");
        waitUntil(() -> shownFragment(activity) instanceof FragmentMemberCrick && shownFragment(activity).getView() != null);
        // Nationality appears in parentheses, and category and final_price are joined as "Bowler -
        // 1.50 Cr". Alpha XI's player must be absent.
        String shown = waitForTexts(shownFragment(activity).getView(), "Bravo XI", "B Bowler", "(Overseas)", "Bowler - 1.50 Cr");
        assertFalse(shown.contains("A Batter"));
    }

    @Test
    public void pointsShowTheTableOfTheAppSeries() throws Exception {
        server = serve("{'iplPoints': [" + point("IPL2018", "Alpha", "4", "2", "1", "5", "+0.512") + ","
                + point("IPL2018", "Bravo", "4", "1", "2", "3", "-0.512") + ","
                + point("CL2019", "Gamma", "9", "9", "0", "18", "+2.000") + "]}");
        View root = open(R.id.menu_points);

        // Each row's texts are joined by newlines in column order: team, mat, won, lost, tied, nr,
        // pts and nrr. For Alpha that gives 4, 2, 1, then tied '1' and nr '0' from point(), then 5
        // and +0.512. Gamma is left out because it belongs to CL2019.
        String shown = waitForTexts(root, "Alpha\n4\n2\n1\n1\n0\n5\n+0.512", "Bravo\n4\n1\n2\n1\n0\n3\n-0.512");
        assertFalse(shown.contains("Gamma"));
    }

    @Test
    public void teamRankingsShowEachFormatInItsTab() throws Exception {
        server = serve("{'teamRankings': [" + rank("TEST", "1", "India", "27", "3186", "118") + ","
                + rank("ODI", "1", "England", "33", "4000", "121") + ","
                + rank("T20", "1", "Pakistan", "20", "2600", "130") + "]}");
        View root = open(R.id.menu_team_rankings);

        // The TEST tab is shown without a click. Its row reads currentRank, name, matches,
        // currentPoints and currentRating in that order.
        String test = waitForTexts(root, "1\nIndia\n27\n3186\n118");
        assertFalse(test.contains("England") || test.contains("Pakistan"));
        // Tapping txt_odi and then txt_t20 switches the list, and each tab must show only the rows
        // of its own format.
        root.findViewById(R.id.txt_odi).performClick();
        String odi = waitForTexts(root, "1\nEngland\n33\n4000\n121");
        assertFalse(odi.contains("India") || odi.contains("Pakistan"));
        root.findViewById(R.id.txt_t20).performClick();
        String t20 = waitForTexts(root, "1\nPakistan\n20\n2600\n130");
        assertFalse(t20.contains("India") || t20.contains("England"));
    }

    @Test
    public void aStoppedServerShowsItsErrorOnEachScreen() throws Exception {
        // An empty payload is served and its server is stopped before the activity starts, so
        // every screen's request fails.
        server = serve("{}");
        server.stop();
        activity = startMain();

        // Live shows a different error text from the four screens checked in the loop below.
        waitForTexts(showScreen(activity, R.id.menu_live).findViewById(R.id.txt_np_offer), "Something went wrong. Please try again.");
        for (int menu : new int[]{R.id.menu_schedule, R.id.menu_teams, R.id.menu_points, R.id.menu_team_rankings}) {
            waitForTexts(showScreen(activity, menu).findViewById(R.id.txt_np_offer), "Please check your internet connection");
        }
        showScreen(activity, R.id.menu_series);
        // Series shows no txt_np_offer check here. The test only waits until the latest dialog
        // stops showing, so a dialog must have been shown by then.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingAScreenBeforeItsRequestFailsKeepsTheAppRunning() throws Exception {
        server = serve("{'series': [{'short_name': 'IPL2018', 'full_name': 'Indian Premier League, 2018'},"
                + " {'short_name': 'CL2019', 'full_name': 'Champions League, 2019'}],"
                + " 'iplTeams': [{'team': 'Alpha XI', 'players': []}], 'iplMatches': [" + match("1", "Match 1", "IPL2018", "")
                + "]}");
        activity = startMain();

        // Each top-level screen is opened and then left for Points before its held request fails.
        // The test only checks that the app keeps running.
        for (int menu : new int[]{R.id.menu_live, R.id.menu_schedule, R.id.menu_teams, R.id.menu_points, R.id.menu_team_rankings}) {
            leaveBeforeItFails(() -> showScreen(activity, menu));
        }
        // the screens a list opens: a team's players, a match's scorecard, a series' schedule
        View teams = showScreen(activity, R.id.menu_teams);
        waitForTexts(teams, "Alpha XI");
        leaveBeforeItFails(() -> clickText(teams, "Alpha XI"));
        View live = showScreen(activity, R.id.menu_live);
        waitForTexts(live, "Match 1");
        leaveBeforeItFails(() -> clickText(live, "Match 1"));
        View series = showScreen(activity, R.id.menu_series);
        waitForTexts(series, "Match 1");
        // Index 2 picks a different spinner entry from the series shown first, which starts a new
        // schedule request.
        leaveBeforeItFails(() -> ((Spinner) series.findViewById(R.id.sp_series)).setSelection(2));
    }

    @Test
    public void emptyListsShowNoDataFound() throws Exception {
        // Only iplTeams is served, so every other list is empty. Alpha XI also has no players, so
        // its member screen is empty too.
        server = serve("{'iplTeams': [{'team': 'Alpha XI', 'players': []}]}");
        activity = startMain();

        // Series is not in this loop.
        for (int menu : new int[]{R.id.menu_live, R.id.menu_schedule, R.id.menu_points, R.id.menu_team_rankings}) {
            waitForTexts(showScreen(activity, menu).findViewById(R.id.txt_np_offer), "No data found");
        }
        View teams = showScreen(activity, R.id.menu_teams);
        waitForTexts(teams, "Alpha XI");
        clickText(teams, "Alpha XI");
        waitUntil(() -> shownFragment(activity) instanceof FragmentMemberCrick && shownFragment(activity).getView() != null);
        waitForTexts(shownFragment(activity).getView().findViewById(R.id.txt_np_offer), "No data found");
    }

    /** One own-backend match row of Alpha v Bravo; a series' schedule lists its rows by series_name. */
    private static String match(String id, String no, String series, String result) {
        // The date is the same for every row. The venue depends on the id, and series_name is the
        // key the screens filter rows by.
        return "{'id': '" + id + "', 'date': 1523111400, 'day': 'Saturday', 'time': '8:00 PM', 'match_no': '" + no
                + "', 'team_1': 'Alpha', 'team_2': 'Bravo', 'team_1_score': '100/2', 'team_2_score': '98/9',"
                + " 'result': '" + result + "', 'venue': 'Ground " + id + "', 'winning_team': 'TBD',"
                + " 'series_name': '" + series + "', 'full_name': 'Full " + series + "'}";
    }

    private static String point(String series, String team, String mat, String won, String lost, String pts, String nrr) {
        // tied and nr are always '1' and '0', which is why the points texts list them as 1 and 0
        // for every team.
        return "{'series_name': '" + series + "', 'team': '" + team + "', 'mat': '" + mat + "', 'won': '" + won
                + "', 'lost': '" + lost + "', 'tied': '1', 'nr': '0', 'pts': '" + pts + "', 'nrr': '" + nrr + "'}";
    }

    private static String rank(String format, String rank, String team, String matches, String points, String rating) {
        // format decides which rankings tab shows the row.
        return "{'format': '" + format + "', 'currentRank': '" + rank + "', 'name': '" + team + "', 'matches': '"
                + matches + "', 'currentPoints': '" + points + "', 'currentRating': '" + rating + "'}";
    }

    /** Opens a screen while the app's requests are held, leaves it for Points, then lets its request fail. */
    private void leaveBeforeItFails(Runnable openScreen) throws IOException {
        // await(1) waits until the screen's first request is held. Points is shown before the
        // block closes, so the held request fails only after its screen was left.
        try (HeldRequests held = holdRequests()) {
            openScreen.run();
            held.await(1);
            showScreen(activity, R.id.menu_points);
        }
    }

    /** Starts the app and picks the screen in the options menu; returns the screen's view. */
    private View open(int menuId) {
        // This overwrites the activity field, so later lambdas see the newly started activity.
        activity = startMain();
        return showScreen(activity, menuId);
    }
}
