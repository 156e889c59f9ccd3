/*
 * Robolectric tests for the ICC rankings screen, each run against a stub API server that a test
 * starts and the @After method stops. Each test opens the rankings from the main menu and finds a
 * tab's page among the child fragments of the tab fragment. It then checks the page's text or its
 * trend icons. The helpers wait for each fragment and view to exist before reading it, because the
 * screen loads its data asynchronously. One test only checks that leaving the rankings and news
 * screens while their requests are held does not crash.
 */
package com.mivolia.livecricketscore;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mivolia.livecricketscore.fragment.IccRankingTabFragmentCrick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

import static com.mivolia.livecricketscore.AppTestSupport.HeldRequests;
import static com.mivolia.livecricketscore.AppTestSupport.holdRequests;
import static com.mivolia.livecricketscore.AppTestSupport.serve;
import static com.mivolia.livecricketscore.AppTestSupport.showScreen;
import static com.mivolia.livecricketscore.AppTestSupport.startMain;
import static com.mivolia.livecricketscore.AppTestSupport.shownTexts;
import static com.mivolia.livecricketscore.AppTestSupport.waitForTexts;
import static com.mivolia.livecricketscore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IccRankingFragmentCrickTest {
    /**
     * Indexed in parallel with the rbTest, rbOdi and rbT20 radio buttons in the first test, so
     * FORMATS[f] is the format that button f selects.
     */
    private static final String[] FORMATS = {"TEST", "ODI", "T20"};
    private static final String[] KINDS = {"batting", "bowling", "allrounder"};

    /**
     * Set by each test once serve succeeds; it stays null if serve throws, which is why stopServer
     * checks for null.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void eachTabShowsItsRankingInEachFormat() throws Exception {
        // Builds one player row per format and kind (3 × 3 = 9) and one team row per format. The
        // format index f is appended to the values, so every page's numbers differ. For ODI (f =
        // 1), the batting row gets rating '891' and the team row gets matches '21', rating '111'
        // and points '3001'.
        StringBuilder players = new StringBuilder();
        StringBuilder teams = new StringBuilder();
        for (int f = 0; f < 3; f++) {
            for (String kind : KINDS) {
                // The comma goes before every row except the first, using the builder's length;
                // the team rows use f > 0 for the same purpose.
                players.append(players.length() > 0 ? "," : "").append("{'format': '").append(FORMATS[f])
                        .append("', 'kind': '").append(kind).append("', 'id': '9', 'name': '").append(kind).append(' ')
                        .append(FORMATS[f]).append("', 'country': 'India', 'currentRating': '89").append(f)
                        .append("', 'currentRank': '1', 'trend': 'up'}");
            }
            teams.append(f > 0 ? "," : "").append("{'format': '").append(FORMATS[f]).append("', 'id': '2', 'name': 'team ")
                    .append(FORMATS[f]).append("', 'matches': '2").append(f).append("', 'currentRating': '11").append(f)
                    .append("', 'currentPoints': '300").append(f).append("', 'currentRank': '1'}");
        }
        server = serve("{'playerRankings': [" + players + "], 'teamRankings': [" + teams + "]}");
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        Fragment tabs = openRankings(activity);
        // Waiting for the four tab titles ensures the tab strip and its pager are in place before
        // any page is looked up.
        waitForTexts(tabs.getView().findViewById(R.id.tabs), "Batsmen", "Bowlers", "All Rounders", "Teams");

        int[] buttons = {R.id.rbTest, R.id.rbOdi, R.id.rbT20};
        for (int f = 0; f < 3; f++) {
            for (int tab = 0; tab < 4; tab++) {
                View page = rankingPage(tabs, tab);
                page.findViewById(buttons[f]).performClick();
                // For f = 1 on tab 0, this expects "Rank\nPlayer\nRating\n1\nbatting
                // ODI\nIndia\n891\n". Tab 3 is the team table, which adds Points and a "Matches: "
                // prefix, giving "...team ODI\nMatches: 21\n111\n3001\n".
                String expected = tab == 3
                        ? "Rank\nTeam\nRating\nPoints\n1\nteam " + FORMATS[f] + "\nMatches: 2" + f + "\n11" + f + "\n300" + f + "\n"
                        : "Rank\nPlayer\nRating\n1\n" + KINDS[tab] + " " + FORMATS[f] + "\nIndia\n89" + f + "\n";
                String shown = waitForTexts(page, expected);
                // Rejects any other format's name shown as " TEST\n" and so on, so rows from the
                // previously selected format must be gone after the click, not merely joined by
                // the new ones.
                for (String other : FORMATS) {
                    assertFalse(shown, !other.equals(FORMATS[f]) && shown.contains(" " + other + "\n"));
                }
            }
        }
    }

    @Test
    public void playerTrendShowsAnUpOrDownArrow() throws Exception {
        // The three trends are 'up', 'down' and one that is neither ('flat'), all in TEST batting,
        // so they appear together on tab 0.
        server = serve("{'playerRankings': ["
                + "{'format': 'TEST', 'kind': 'batting', 'id': '1', 'name': 'Riser', 'country': 'India', 'currentRating': '890', 'currentRank': '1', 'trend': 'up'},"
                + "{'format': 'TEST', 'kind': 'batting', 'id': '2', 'name': 'Faller', 'country': 'India', 'currentRating': '870', 'currentRank': '2', 'trend': 'down'},"
                + "{'format': 'TEST', 'kind': 'batting', 'id': '3', 'name': 'Stayer', 'country': 'India', 'currentRating': '860', 'currentRank': '3', 'trend': 'flat'}]}");
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        Fragment tabs = openRankings(activity);
        View page = rankingPage(tabs, 0);
        waitForTexts(page, "Riser", "Faller", "Stayer");

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The drawable is identified by the resource id it was created from, through Robolectric's
        // shadow.
        assertEquals(R.drawable.ic_up, shadowOf(trendOf(list, "Riser").getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_down, shadowOf(trendOf(list, "Faller").getDrawable()).getCreatedFromResId());
        // A trend other than up or down is expected to leave the ImageView with no drawable at
        // all.
        assertNull(trendOf(list, "Stayer").getDrawable());
    }

    @Test
    public void rankingsOrNewsLeftBeforeTheirRequestFailsDoNotCrash() throws Exception {
        // An empty JSON object is enough, because this test never reads any content.
        server = serve("{}");
        MainActivityCrick activity = startMain();
        // While requests are held, the news screen and then the rankings screen are shown and
        // left, after waiting on 1 and then 5 held requests. Their loads are still outstanding
        // when the next screen replaces them. The test passes if nothing throws, including when
        // the hold closes.
        try (HeldRequests held = holdRequests()) {
            showScreen(activity, R.id.menu_news);
            held.await(1);
            showScreen(activity, R.id.menu_icc_rankings);
            held.await(5);
            showScreen(activity, R.id.menu_home);
        }
    }

    /** Picks ICC Rankings in the menu and returns the fragment it shows once its view is made. */
    private static Fragment openRankings(MainActivityCrick activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_icc_rankings);
        // The menu click replaces the frame_container fragment asynchronously, so the lookup polls
        // until the rankings fragment is the one shown.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof IccRankingTabFragmentCrick);
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Its view is created later than the fragment is attached, and callers use tabs.getView()
        // straight away.
        waitUntil(() -> tabs.getView() != null);
        return tabs;
    }

    /** The view of the ranking page at the tab position, once the tab fragment has made it. */
    private static View rankingPage(Fragment tabs, int position) {
        // Polls because ViewPager creates page fragments lazily. The second lookup repeats the
        // search instead of caching a result inside the lambda.
        waitUntil(() -> find(tabs, position) != null);
        return find(tabs, position);
    }

    /**
     * Returns the view of the child fragment whose "selection" argument equals position, or null
     * if none has a view yet. Every child fragment must have arguments, or getArguments().getInt
     * throws.
     */
    private static View find(Fragment tabs, int position) {
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("selection") == position && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    private static ImageView trendOf(RecyclerView list, String player) {
        // Only rows the RecyclerView has currently laid out are searched. A player scrolled out of
        // view is reported as missing through the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(player)) {
                return list.getChildAt(i).findViewById(R.id.ivTrend);
            }
        }
        throw new AssertionError("no row shows " + player);
    }
}
