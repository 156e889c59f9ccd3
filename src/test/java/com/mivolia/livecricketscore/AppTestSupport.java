package com.mivolia.livecricketscore;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mivolia.livecricketscore.utility.ConstantCrick;
import com.mivolia.livecricketscore.utility.PrefManagerCrick;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in on data they give (JSON, single quotes allowed), the
 * app pointed at it, waiting until the screen shows a result, and the texts on screen.
 */
public final class AppTestSupport {

    static {
        // Retrofit calls back on the main looper only where java.vm.name says Dalvik, as on a
        // device; it picks that once, when it is first used. The name is put back at once.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // This must run before any test builds Retrofit. Once the platform is picked, restoring
        // the property does not undo it.
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vmName);
    }

    public static ApiServer serve(String json) throws IOException {
        // Port 0 lets the system choose a free port. Malformed JSON throws here, before the app is
        // repointed.
        ApiServer server = new ApiServer(new JsonParser().parse(json).getAsJsonObject(), 0);
        pointAppAt(server.url());
        return server;
    }

    private static void pointAppAt(String url) {
        // Commit() writes synchronously, so the next URL ConnectApiCrick builds already reads the
        // new base.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefManagerCrick.PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(ConstantCrick.BASE_URL_APP, url).commit();
    }

    /**
     * Points the app at a port that takes requests and answers none: they wait until close(), which
     * drops them, so that each fails then, and points the app back at its server. Call once the app
     * has what it needs before.
     */
    public static HeldRequests holdRequests() throws IOException {
        return new HeldRequests();
    }

    public static final class HeldRequests implements Closeable {
        private final ServerSocket socket = new ServerSocket(0);
        /**
         * The acceptor thread adds to this list while the test thread counts it and iterates over
         * it.
         */
        private final List<Socket> held = new CopyOnWriteArrayList<>();
        /**
         * Field initializers run before the constructor body repoints the app, so this still holds
         * the real server for close() to restore.
         */
        private final String serverUrl = new PrefManagerCrick(RuntimeEnvironment.getApplication()).getUrl(ConstantCrick.BASE_URL_APP);

        private HeldRequests() throws IOException {
            // Accept() blocks, and closing the server socket makes it throw, which ends the loop.
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        // Sockets are kept open and never read, so each request hangs until
                        // close().
                        held.add(socket.accept());
                    }
                } catch (IOException closed) {
                    // close() ends it
                }
            });
            // As a daemon, a thread left blocked never keeps the test JVM alive.
            acceptor.setDaemon(true);
            acceptor.start();
            // The trailing slash is needed because ConnectApiCrick appends paths straight onto the
            // base.
            pointAppAt("http://localhost:" + socket.getLocalPort() + "/");
        }

        /** Waits until the app has sent this many requests in all. */
        public void await(int requests) {
            // This counts accepted connections; since none is answered, each pending request
            // occupies its own connection.
            waitUntil(() -> held.size() >= requests);
        }

        /**
         * Drops every request, runs the main looper long enough for the app to hear of it, and points
         * the app back at its server.
         */
        @Override
        public void close() throws IOException {
            // Closing the listener first means requests sent after this point are refused rather
            // than held.
            socket.close();
            for (Socket request : held) {
                request.close();
            }
            // The looper runs for one second of wall time so that the failure callbacks reach the
            // main thread before the URL is restored.
            long end = System.currentTimeMillis() + 1000;
            waitUntil(() -> System.currentTimeMillis() > end);
            pointAppAt(serverUrl);
        }
    }

    /** Runs the main looper, a little of its clock at a time, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // This gives up after 30 seconds of real time.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            // Each step advances the looper clock by 10 ms, so a delay posted for 30000 ms runs
            // after 3000 steps, at least 15 s of real time with the sleep.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                // The sleep gives Retrofit's background threads time to deliver between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the texts shown under root contain each of the given texts. */
    public static String waitForTexts(View root, String... texts) {
        waitUntil(() -> {
            String shown = shownTexts(root);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
        // The texts are read again, so the caller gets what was shown once every text appeared.
        return shownTexts(root);
    }

    /** Taps the clickable view around the text view under root that shows text. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        // This climbs to the nearest ancestor with a click listener. A missing text, or no such
        // ancestor, ends in an exception rather than doing nothing.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the row of the list whose texts contain text. */
    public static void clickItem(RecyclerView list, String text) {
        // Only rows laid out as children are searched, so an item scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** Pulls the list to refresh: runs the listener that the screen set on its SwipeRefreshLayout. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) {
        // Reading the private field runs the screen's refresh without a touch gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** Starts the app once the home list has its answer, so that the menu can be used. */
    public static MainActivityCrick startMain() {
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        // The progress bar going GONE marks the home answer as handled, after which the menu
        // works.
        waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    /** Picks the screen in the options menu and returns its view. */
    public static View showScreen(MainActivityCrick activity, int menuId) {
        shadowOf(activity).clickMenuItem(menuId);
        // Idling runs the pending fragment transaction, so getView is not null.
        ShadowLooper.idleMainLooper();
        return shownFragment(activity).getView();
    }

    /** The fragment in frame_container. */
    public static Fragment shownFragment(MainActivityCrick activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String format(String pattern, long epochSeconds) {
        // This uses the same pattern style and Locale.ENGLISH as EpochToDateConverterCrick, so
        // expected texts match the app's. EpochSeconds is long, so the product cannot overflow.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(epochSeconds * 1000));
    }

    private static View findText(View view, String text) {
        // Only a whole-text match counts, and the first match in depth-first child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under view, one a line. */
    public static String shownTexts(View view) {
        // IsShown also checks the ancestors, so the texts inside a hidden parent are left out.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView ends the descent, and an empty one still adds a blank line.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private AppTestSupport() {
    }
}
