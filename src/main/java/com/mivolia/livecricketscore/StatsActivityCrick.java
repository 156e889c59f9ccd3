/*
 * Loads one series stat from the server and shows it in three tabs. onCreate parses the
 * "statsType" extra as JSON, titles the toolbar with its header and requests the URL built from
 * seriesId and the type's value. Tabs are added and showTabs is called only when the parsed
 * response arrives. Until then the screen has no pages. On error it keeps none and shows a toast.
 */
package com.mivolia.livecricketscore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.mivolia.livecricketscore.fragment.BestBowlingFragmentCrick;
import com.mivolia.livecricketscore.fragment.PlayerStatFragmentCrick;
import com.mivolia.livecricketscore.models.stats.StatsTypeStats;
import com.mivolia.livecricketscore.models.stats.TypeStats;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;

import java.io.IOException;

/**
 * One stat of a series, loaded from the server, in a Test, an ODI and a T20 tab.
 */
public class StatsActivityCrick extends TabsActivityCrick {
    /**
     * Both fields are kept because addFormat reads them later, inside the network callback.
     */
    private String seriesId;
    private StatsTypeStats statsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seriesId = getIntent().getStringExtra("seriesId");
        statsType = new Gson().fromJson(getIntent().getStringExtra("statsType"), StatsTypeStats.class);
        setupTabs(statsType.getHeader(), getIntent().getStringExtra("seriesName"));
        AndroidNetworking.get(ConnectApiCrick.getSeriesStatsData(this, seriesId, statsType.getValue()))
                .build().getAsObject(TypeStats.class, new ParsedRequestListener<TypeStats>() {
            @Override
            public void onResponse(TypeStats typeStats) {
                // The tabs are added in this order, so a "position" of 0, 1 or 2 would mean Test,
                // ODI or T20.
                addFormat(typeStats, "test", "Test");
                addFormat(typeStats, "odi", "ODI");
                addFormat(typeStats, "t20", "T20");
                showTabs();
            }

            @Override
            public void onError(ANError anError) {
                // An IOException two causes deep counts as no connection. Any other failure,
                // including a null cause, shows the generic message.
                boolean noInternet = anError.getCause() != null && anError.getCause().getCause() instanceof IOException;
                Toast.makeText(StatsActivityCrick.this, noInternet ? R.string.no_internet
                        : R.string.something_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addFormat(TypeStats typeStats, String format, String title) {
        // Only the stat value "bestBowling" uses the bowling fragment; every other value uses the
        // player stat fragment.
        Fragment fragment = "bestBowling".equals(statsType.getValue())
                ? new BestBowlingFragmentCrick() : new PlayerStatFragmentCrick();
        Bundle args = new Bundle();
        // Every tab gets the same whole response, serialised back to JSON. The tabs differ only in
        // the "format" key: test, odi or t20.
        args.putString("typeStats", new Gson().toJson(typeStats));
        args.putString("seriesId", seriesId);
        args.putString("format", format);
        adapter.addFragment(fragment, args, title);
    }
}
