package com.mivolia.livecricketscore.models;

/**
 * Gson model for one team's row in a series points table; every figure stays text.
 */
public class PointsTableTeamModel {
    /**
     * There are no annotations here, so Gson matches JSON keys to these exact field names.
     * Renaming a field silently leaves it null.
     */
    private String teamName;
    private String played;
    private String won;
    private String lost;
    private String pointsscored;
    private String runrate;

    public String getTeamName() {
        return teamName;
    }

    public String getPlayed() {
        return played;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getPointsscored() {
        return pointsscored;
    }

    public String getRunrate() {
        return runrate;
    }
}
