/*
 * Builds a three-tab match screen on TabsActivityCrick, titled from the "title" and "subTitle"
 * extras. Every tab receives the intent's full extras as its arguments. setupTabs must come first
 * because it creates the adapter. showTabs comes last so the pager sees all three pages.
 */
package com.mivolia.livecricketscore;

import android.os.Bundle;

import com.mivolia.livecricketscore.fragment.FullScorecardFragmentCrick;
import com.mivolia.livecricketscore.fragment.LiveScoreFragmentCrick;
import com.mivolia.livecricketscore.fragment.MatchInfoFragmentCrick;

/**
 * One match: live score, full scorecard and match info, all read from its data path.
 */
public class MatchDetailsActivityCrick extends TabsActivityCrick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs(getIntent().getStringExtra("title"), getIntent().getStringExtra("subTitle"));
        adapter.addFragment(new LiveScoreFragmentCrick(), getIntent().getExtras(), "Live");
        adapter.addFragment(new FullScorecardFragmentCrick(), getIntent().getExtras(), "Scorecard");
        adapter.addFragment(new MatchInfoFragmentCrick(), getIntent().getExtras(), "Info");
        showTabs();
    }
}
