package com.mivolia.livecricketscore.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivolia.livecricketscore.R;

/**
 * Wraps the app's shared preferences; a URL that was never stored falls back to the default
 * server address.
 */
public class PrefManagerCrick {
    /**
     * This is public so that the tests write the same preferences file that the app reads.
     */
    public static final String PREF_NAME = "live_cricket_score";
    private final Context context;
    private final SharedPreferences pref;

    public PrefManagerCrick(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUrl(String key) {
        // Any stored value wins, and the resource default is used only when the key is absent.
        return pref.getString(key, context.getString(R.string.base_url));
    }
}
