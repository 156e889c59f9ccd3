/*
 * Builds a five-tab series screen titled with the "seriesName" extra. The tabs appear in this
 * order: Matches, Teams, Points Table, Stats, News. The first four tabs each get the full intent
 * extras. The news tab gets its own bundle instead.
 */
package com.mivolia.livecricketscore;

import android.os.Bundle;

import com.mivolia.livecricketscore.fragment.MatchNewsFragmentCrick;
import com.mivolia.livecricketscore.fragment.PointsTablesFragmentCrick;
import com.mivolia.livecricketscore.fragment.SerieTeamsFragmentCrick;
import com.mivolia.livecricketscore.fragment.SeriesMatchFragmentCrick;
import com.mivolia.livecricketscore.fragment.SeriesStatsFragmentCrick;

/**
 * One series: its matches, teams, points table, stats and news.
 */
public class SeriesDetailActivityCrick extends TabsActivityCrick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs(getIntent().getStringExtra("seriesName"), null);
        adapter.addFragment(new SeriesMatchFragmentCrick(), getIntent().getExtras(), "Matches");
        adapter.addFragment(new SerieTeamsFragmentCrick(), getIntent().getExtras(), "Teams");
        adapter.addFragment(new PointsTablesFragmentCrick(), getIntent().getExtras(), "Points Table");
        adapter.addFragment(new SeriesStatsFragmentCrick(), getIntent().getExtras(), "Stats");
        // A fresh bundle keeps the other extras away from the news tab. Only "seriesId" and a true
        // "flag" reach it.
        Bundle news = new Bundle();
        news.putString("seriesId", getIntent().getStringExtra("seriesId"));
        news.putBoolean("flag", true);
        adapter.addFragment(new MatchNewsFragmentCrick(), news, "News");
        showTabs();
    }
}
