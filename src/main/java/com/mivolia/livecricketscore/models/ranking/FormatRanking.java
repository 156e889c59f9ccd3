/*
 * Holds the rankings for one format: a list of TeamRanking entries plus batting, bowling and
 * allrounder TypeRanking objects, each of which holds its own player list.
 */
package com.mivolia.livecricketscore.models.ranking;

import java.util.ArrayList;
import java.util.List;

public class FormatRanking {
    /**
     * Starts as an empty list, so getTeamCurrentRanks returns an empty list rather than null until
     * a setter replaces it. The setter shares the given list rather than copying it.
     */
    private List<TeamRanking> teamCurrentRanks = new ArrayList<>();
    private TypeRanking batting;
    private TypeRanking bowling;
    private TypeRanking allrounder;

    public List<TeamRanking> getTeamCurrentRanks() {
        return teamCurrentRanks;
    }

    public void setTeamCurrentRanks(List<TeamRanking> teamCurrentRanks) {
        this.teamCurrentRanks = teamCurrentRanks;
    }

    public TypeRanking getBatting() {
        return batting;
    }

    public void setBatting(TypeRanking batting) {
        this.batting = batting;
    }

    public TypeRanking getBowling() {
        return bowling;
    }

    public void setBowling(TypeRanking bowling) {
        this.bowling = bowling;
    }

    public TypeRanking getAllrounder() {
        return allrounder;
    }

    public void setAllrounder(TypeRanking allrounder) {
        this.allrounder = allrounder;
    }
}
