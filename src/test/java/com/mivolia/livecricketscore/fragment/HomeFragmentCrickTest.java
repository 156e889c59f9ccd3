/*
 * Robolectric tests for the home list of current matches in MainActivityCrick. Each test serves
 * one JSON payload from an ApiServer, starts the activity and then checks the first card of
 * rvMiniScore, the intents that tapping the card starts, and the no-internet message. The card's
 * team names and series name are not in the match itself; they come from looking up its team1,
 * team2 and srsid ids in the teams and series lists of the same payload. Every server started goes
 * into servers so the @After method can stop it.
 */
package com.mivolia.livecricketscore.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivolia.livecricketscore.AppTestSupport;
import com.mivolia.livecricketscore.MainActivityCrick;
import com.mivolia.livecricketscore.MatchDetailsActivityCrick;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.SeriesDetailActivityCrick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

import static com.mivolia.livecricketscore.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentCrickTest {
    /** Team 2 (SBS) is batting, chasing team 1's 262/4. */
    private static final String LIVE_MATCH = "{'datapath': 'cc/3', 'srsid': '3001', 'team1': '11', 'team2': '12',"
            + " 'header': {'mnum': '3rd Match', 'mchDesc': 'NPN vs SBS', 'mchState': 'inprogress', 'status': 'SBS need 115 runs',"
            + "   'addnStatus': 'Day 1', 'startdt': 'Jan 04', 'stTme': '12:05'},"
            + " 'miniscore': {'batteamid': '12', 'batteamscore': '148/3', 'overs': '29.2', 'bowlteamscore': '262/4', 'bowlteamovers': '50.0'}}";
    /**
     * A preview match with no miniscore. Its server is stopped before any activity starts, so it
     * is never shown.
     */
    private static final String OTHER_MATCH = "{'datapath': 'wc/1', 'srsid': '3002', 'team1': '13', 'team2': '14',"
            + " 'header': {'mnum': '1st Test', 'mchDesc': 'ESE vs WHL', 'mchState': 'preview', 'status': 'Starts tomorrow',"
            + "   'addnStatus': '', 'startdt': 'Feb 01', 'stTme': '10:00'}}";

    /**
     * JUnit builds a new instance for each test, so this holds only the current test's servers.
     */
    private final List<ApiServer> servers = new ArrayList<>();

    @After
    public void stop() {
        for (ApiServer server : servers) {
            server.stop();
        }
    }

    @Test
    public void showsCurrentMatchesWithScoresAndStatus() throws IOException {
        View card = firstCard(start(LIVE_MATCH));
        // "Day 1 SBS need 115 runs" is addnStatus and status joined by a space, and "12:05 PM" is
        // built from stTme '12:05'. The series name comes from srsid 3001.
        AppTestSupport.waitForTexts(card, "Continental Cup, 2030", "3rd Match", "Day 1 SBS need 115 runs", "Jan 04", "12:05 PM");
        assertEquals("NPN", text(card, R.id.tvTeam1Name));
        // Team 1 is not batting, so its run text is the bowling score with that side's overs in
        // parentheses: 262/4 and 50.0 give "262/4 (50.0)".
        assertEquals("262/4 (50.0)", text(card, R.id.tvTeam1Run));
        assertEquals("SBS", text(card, R.id.tvTeam2Name));
        assertEquals("148/3 (29.2)", text(card, R.id.tvTeam2Run));
    }

    @Test
    public void tappingACardOpensItsMatchDetails() throws IOException {
        MainActivityCrick activity = start(LIVE_MATCH);
        // The click goes to card_view inside the row, not to the row's root view.
        firstCard(activity).findViewById(R.id.card_view).performClick();
        // Robolectric records the intent instead of launching the activity, so the test can read
        // its target and extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailsActivityCrick.class.getName(), intent.getComponent().getClassName());
        // These four extras carry datapath, srsid, mchDesc and mnum unchanged.
        assertEquals("cc/3", intent.getStringExtra("dataPath"));
        assertEquals("3001", intent.getStringExtra("seriesId"));
        assertEquals("NPN vs SBS", intent.getStringExtra("title"));
        assertEquals("3rd Match", intent.getStringExtra("subTitle"));
    }

    @Test
    public void tappingScheduleOpensTheSeries() throws IOException {
        MainActivityCrick activity = start(LIVE_MATCH);
        firstCard(activity).findViewById(R.id.tvSchedule).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesDetailActivityCrick.class.getName(), intent.getComponent().getClassName());
        assertEquals("3001", intent.getStringExtra("seriesId"));
        // seriesName is the full_name looked up by srsid, not the id itself.
        assertEquals("Continental Cup, 2030", intent.getStringExtra("seriesName"));
    }

    @Test
    public void withTheServerStoppedShowsNoInternetAndPullToRefreshLoadsTheList() throws IOException {
        // The payload is served and its server is stopped before the activity starts, so the first
        // load cannot reach it. Removing the server from the list keeps @After from stopping it a
        // second time.
        serve(OTHER_MATCH);
        servers.remove(0).stop();
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        TextView message = activity.findViewById(R.id.tvMessage);
        AppTestSupport.waitUntil(message::isShown);
        assertEquals(activity.getString(R.string.no_internet), message.getText().toString());

        // A new server with the live match is added to servers, so the refresh can load a list and
        // @After will stop this server.
        serve(LIVE_MATCH);
        AppTestSupport.pullToRefresh(activity.findViewById(R.id.swipeRefreshLayout));
        AppTestSupport.waitForTexts(activity.findViewById(R.id.rvMiniScore), "3rd Match", "NPN", "SBS");
        assertFalse(message.isShown());
    }

    @Test
    public void aLoadThatFailsAfterHomeWasLeftIsIgnored() throws IOException {
        MainActivityCrick activity;
        // No server is served here. The first await waits for the activity's own home request.
        // Re-showing home replaces that fragment and starts a second request. Closing the held
        // block lets both requests fail, and the first failure belongs to the home screen that was
        // left.
        try (AppTestSupport.HeldRequests held = AppTestSupport.holdRequests()) {
            activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
            held.await(1);
            AppTestSupport.showScreen(activity, R.id.menu_home);
            held.await(2);
        }
        // The message is read from the fragment now in frame_container, which is the home screen
        // shown second.
        assertEquals(activity.getString(R.string.no_internet), text(activity.findViewById(R.id.frame_container), R.id.tvMessage));
    }

    private ApiServer serve(String match) throws IOException {
        // Every test shares these four teams and two series; only the single match spliced into
        // matches changes.
        ApiServer server = AppTestSupport.serve("{'teams': [{'id': '11', 'sName': 'NPN'}, {'id': '12', 'sName': 'SBS'},"
                + " {'id': '13', 'sName': 'ESE'}, {'id': '14', 'sName': 'WHL'}],"
                + " 'series': [{'id': '3001', 'full_name': 'Continental Cup, 2030'}, {'id': '3002', 'full_name': 'World Cup, 2031'}],"
                + " 'matches': [" + match + "]}");
        servers.add(server);
        return server;
    }

    private MainActivityCrick start(String match) throws IOException {
        serve(match);
        // Serving happens before setup(), so the activity's first load already finds the payload.
        return Robolectric.buildActivity(MainActivityCrick.class).setup().get();
    }

    private static View firstCard(MainActivityCrick activity) {
        RecyclerView list = activity.findViewById(R.id.rvMiniScore);
        // Rows arrive only after the asynchronous load, so the helper waits for at least one
        // child. Only the first child is returned, because each test serves a single match.
        AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }
}
