package com.mivolia.livecricketscore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mivolia.livecricketscore.utility.ConstantCrick;
import com.mivolia.livecricketscore.utility.PrefManagerCrick;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import stubserver.ApiServer;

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
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vmName);
    }

    public static ApiServer serve(String json) throws IOException {
        ApiServer server = new ApiServer(new JsonParser().parse(json).getAsJsonObject(), 0);
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefManagerCrick.PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(ConstantCrick.BASE_URL_APP, server.url()).commit();
        return server;
    }

    /** Runs the main looper, a little of its clock at a time, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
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
        return shownTexts(root);
    }

    /** Taps the clickable view around the text view under root that shows text. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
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
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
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
