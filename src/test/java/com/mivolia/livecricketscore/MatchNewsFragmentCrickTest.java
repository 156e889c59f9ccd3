/*
 * Robolectric tests for the news fragment in each of its hosts: the main menu, the series screen's
 * tab and the team screen. Each test serves stories from a stub server. It then finds the hosting
 * activity's live news fragment and waits for text in its view. The list is checked for row
 * styling, opening a story, filtering by series or by team, and the no-record and no-internet
 * messages. Refreshing against a server restarted on the same port is also checked.
 */
package com.mivolia.livecricketscore;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.mivolia.livecricketscore.fragment.MatchNewsFragmentCrick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;

import stubserver.ApiServer;

import static com.mivolia.livecricketscore.AppTestSupport.clickItem;
import static com.mivolia.livecricketscore.AppTestSupport.pullToRefresh;
import static com.mivolia.livecricketscore.AppTestSupport.serve;
import static com.mivolia.livecricketscore.AppTestSupport.shownTexts;
import static com.mivolia.livecricketscore.AppTestSupport.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchNewsFragmentCrickTest {
    /**
     * Story 1 belongs to series 3001 and team 12, and story 2 to series 3002 and team 11. Each
     * story therefore matches exactly one of the series and team filters used below.
     */
    private static final String STORIES = "{'stories': ["
            + "{'id': '1', 'hline': 'Cup story', 'intro': 'Cup intro', 'seriesId': '3001', 'teamIds': ['12']},"
            + "{'id': '2', 'hline': 'Nomads story', 'intro': 'Nomads intro', 'seriesId': '3002', 'teamIds': ['11'],"
            + " 'iwth': '300', 'iht': '200'}]}";

    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void newsMenuListsAllStoriesAndOpensOne() throws Exception {
        server = serve(STORIES);
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_news);
        View list = fragmentView(activity);
        waitForTexts(list, "Cup story", "Cup intro", "Nomads story", "Nomads intro");
        // Even and odd rows differ in background, the second story (with a sized image) too.
        RecyclerView rows = list.findViewById(R.id.rvNews);
        // Row 1 must have a ColorDrawable background whose colour differs from row 0's. Row 0's
        // background is cast without a check, so a non-colour background there fails with a
        // ClassCastException rather than the assertion.
        assertTrue(rows.getChildAt(1).getBackground() instanceof ColorDrawable && ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor()
                != ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());

        clickItem((RecyclerView) list.findViewById(R.id.rvNews), "Nomads story");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivityCrick.class.getName(), intent.getComponent().getClassName());
        // The details screen is built from the recorded intent, because Robolectric does not start
        // it itself.
        NewsDetailsActivityCrick details = Robolectric.buildActivity(NewsDetailsActivityCrick.class, intent).setup().get();
        String shown = shownTexts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Nomads story\nNomads intro\n"));
    }

    @Test
    public void seriesAndTeamNewsTabsShowOnlyTheirStories() throws Exception {
        server = serve(STORIES);
        Intent seriesIntent = new Intent().putExtra("seriesId", "3001").putExtra("seriesName", "Continental Cup");
        SeriesDetailActivityCrick series = Robolectric.buildActivity(SeriesDetailActivityCrick.class, seriesIntent).setup().get();
        // Position 4 of the series pager is expected to hold the news tab. The fragment is found
        // by type, not by position.
        series.viewPager.setCurrentItem(4);
        String shown = waitForTexts(fragmentView(series), "Cup story");
        assertFalse(shown, shown.contains("Nomads story"));

        // The team extras name series 3001, but team 11's only story is in series 3002. The tab is
        // therefore expected to list by team id, and Cup story must be absent.
        Intent teamIntent = new Intent().putExtra("position", 1).putExtra("seriesId", "3001")
                .putExtra("seriesName", "Continental Cup").putExtra("teamName", "Northport Nomads").putExtra("teamId", "11");
        SeriesTeamActivityCrick team = Robolectric.buildActivity(SeriesTeamActivityCrick.class, teamIntent).setup().get();
        shown = waitForTexts(fragmentView(team), "Nomads story");
        assertFalse(shown, shown.contains("Cup story"));
    }

    @Test
    public void emptyNewsShowsNoRecordAndAStoppedServerNoInternet() throws Exception {
        server = serve("{'stories': []}");
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_news);
        waitForTexts(fragmentView(activity), activity.getString(R.string.no_record));

        // The port is kept so that later servers can answer on the URL the fragment already holds.
        int port = URI.create(server.url()).getPort();
        server.stop();
        server = null;
        // Picking News again with no server running makes a new fragment whose load fails, and
        // that failure is expected to show the no-internet message.
        shadowOf(activity).clickMenuItem(R.id.menu_news);
        View news = fragmentView(activity);
        waitForTexts(news, activity.getString(R.string.no_internet));

        // A refresh that finds stories hides the message; one that finds none empties the list.
        server = restart(port, STORIES);
        // Stories replace the no-internet message. The empty refresh that follows must clear the
        // earlier rows instead of keeping them.
        pullToRefresh(news.findViewById(R.id.swNews));
        String shown = waitForTexts(news, "Cup story", "Nomads story");
        assertFalse(shown, news.findViewById(R.id.tvMessage).isShown());
        server.stop();
        server = restart(port, "{'stories': []}");
        pullToRefresh(news.findViewById(R.id.swNews));
        shown = waitForTexts(news, activity.getString(R.string.no_record));
        assertFalse(shown, shown.contains("Cup story"));
    }

    /** A server on the port the news fragment took its URL from (a refresh reuses that URL). */
    private static ApiServer restart(int port, String json) throws IOException {
        // Gson parses the JSON text into the object the server answers with, and the server is
        // bound to the given port.
        return new ApiServer(new JsonParser().parse(json).getAsJsonObject(), port);
    }


    /** The view of the news fragment the activity holds (added by the menu or as a tab). */
    private static View fragmentView(FragmentActivity activity) {
        // Polls until a live news fragment exists and has made its view, since both the menu and
        // the pagers add fragments asynchronously.
        AppTestSupport.waitUntil(() -> newsFragment(activity) != null && newsFragment(activity).getView() != null);
        return newsFragment(activity).getView();
    }

    private static Fragment newsFragment(FragmentActivity activity) {
        // Pending transactions are run first so that a fragment just added or removed by a menu
        // click is reflected in getFragments.
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments being removed are skipped, so after a second News click the replaced
            // fragment is never returned in place of the new one.
            if (fragment instanceof MatchNewsFragmentCrick && fragment.isAdded() && !fragment.isRemoving()) {
                return fragment;
            }
        }
        return null;
    }
}
