/*
 * Shows one team within a series, with the team name as title and the series name as subtitle. The
 * News tab gets only "teamId" and a true "flag"; the Matches tab gets all extras. "position"
 * (default 0) picks the starting tab, so 0 opens News and 1 opens Matches.
 */
package com.mivolia.livecricketscore;

import android.os.Bundle;

import com.mivolia.livecricketscore.fragment.MatchNewsFragmentCrick;
import com.mivolia.livecricketscore.fragment.TeamMatchFragmentCrick;

/**
 * One team of a series: its news and its matches, opened on the tab at "position".
 */
public class SeriesTeamActivityCrick extends TabsActivityCrick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs(getIntent().getStringExtra("teamName"), getIntent().getStringExtra("seriesName"));
        Bundle news = new Bundle();
        news.putString("teamId", getIntent().getStringExtra("teamId"));
        news.putBoolean("flag", true);
        adapter.addFragment(new MatchNewsFragmentCrick(), news, "News");
        adapter.addFragment(new TeamMatchFragmentCrick(), getIntent().getExtras(), "Matches");
        showTabs();
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
