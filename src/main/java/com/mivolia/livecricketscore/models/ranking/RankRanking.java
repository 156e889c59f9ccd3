/*
 * Root of the ranking data, with separate RankForRanking trees for Player and Team, reached as
 * getPlayer().getODI() and so on.
 */
package com.mivolia.livecricketscore.models.ranking;

public class RankRanking {
    private RankForRanking Player;
    private RankForRanking Team;

    public RankForRanking getPlayer() {
        return Player;
    }

    public void setPlayer(RankForRanking player) {
        Player = player;
    }

    public RankForRanking getTeam() {
        return Team;
    }

    public void setTeam(RankForRanking team) {
        Team = team;
    }


}
