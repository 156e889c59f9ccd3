/*
 * Parses the "matchDetails" extra as JSON into a MatchDetailModel and titles the screen with its
 * srs. It adds one squad tab for team1 and then one for team2. The "position" extra, default 0,
 * picks the first tab shown. This is set after showTabs because the pager has no pages until the
 * adapter is attached.
 */
package com.mivolia.livecricketscore;

import android.os.Bundle;

import com.google.gson.Gson;
import com.mivolia.livecricketscore.fragment.SquadFragmentCrick;
import com.mivolia.livecricketscore.models.MatchDetailModel;

import java.util.ArrayList;

/**
 * The squads of the two teams of a match, opened on the team at "position".
 */
public class MatchSquadsActivityCrick extends TabsActivityCrick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchDetailModel matchDetail = new Gson().fromJson(getIntent().getStringExtra("matchDetails"), MatchDetailModel.class);
        setupTabs(matchDetail.getSrs(), null);
        addSquad(matchDetail.getTeam1());
        addSquad(matchDetail.getTeam2());
        showTabs();
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private void addSquad(MatchDetailModel.Team team) {
        Bundle args = new Bundle();
        // putStringArrayList needs an ArrayList, so the List that Gson produced is copied into
        // one.
        args.putStringArrayList("squad", new ArrayList<>(team.getSquad()));
        adapter.addFragment(new SquadFragmentCrick(), args, team.getName());
    }
}
