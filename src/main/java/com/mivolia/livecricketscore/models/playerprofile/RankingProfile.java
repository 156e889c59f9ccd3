/*
 * Top of the player-ranking tree, with batting, bowling and allround roles, each a
 * RankTypeProfile. For example, getBowling().getOdi().getCurrent() reaches the current ODI bowling
 * rank, and any step may be null.
 */
package com.mivolia.livecricketscore.models.playerprofile;

public class RankingProfile {
    private RankTypeProfile batting;
    private RankTypeProfile bowling;
    private RankTypeProfile allround;

    public RankTypeProfile getBatting() {
        return batting;
    }

    public void setBatting(RankTypeProfile batting) {
        this.batting = batting;
    }

    public RankTypeProfile getBowling() {
        return bowling;
    }

    public void setBowling(RankTypeProfile bowling) {
        this.bowling = bowling;
    }

    public RankTypeProfile getAllround() {
        return allround;
    }

    public void setAllround(RankTypeProfile allround) {
        this.allround = allround;
    }
}
