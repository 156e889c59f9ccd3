/*
 * Gathers one player's profile: an info block, a bio string, batting and bowling statistics, and
 * rankings. Each is a nested object or string that starts null until set.
 */
package com.mivolia.livecricketscore.models.playerprofile;

public class PlayerProfile {
    private PlayerInfoProfile info;
    private String bio;
    /**
     * Batting and bowling share the StatsTypeProfile type, so the same reading code serves both;
     * only the getter called decides which one a caller gets.
     */
    private StatsTypeProfile batting;
    private StatsTypeProfile bowling;
    private RankingProfile rankings;

    public PlayerInfoProfile getInfo() {
        return info;
    }

    public void setInfo(PlayerInfoProfile info) {
        this.info = info;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public StatsTypeProfile getBatting() {
        return batting;
    }

    public void setBatting(StatsTypeProfile batting) {
        this.batting = batting;
    }

    public StatsTypeProfile getBowling() {
        return bowling;
    }

    public void setBowling(StatsTypeProfile bowling) {
        this.bowling = bowling;
    }

    public RankingProfile getRankings() {
        return rankings;
    }

    public void setRankings(RankingProfile rankings) {
        this.rankings = rankings;
    }
}
