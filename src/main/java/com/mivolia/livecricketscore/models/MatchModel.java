/*
 * Parses one home-list match, using plain field names as the JSON keys. It adds a series name,
 * series id and data path to the header, teams and miniscore types it shares with
 * MatchDetailModel. This lets the list and the detail screen read those parts through the same
 * getters.
 */
package com.mivolia.livecricketscore.models;

/**
 * Gson model for one home-list match; header, teams and miniscore use MatchDetailModel's types.
 */
public class MatchModel {
    private String srs;
    private String srsid;
    private String datapath;
    private MatchDetailModel.Team team1;
    private MatchDetailModel.Team team2;
    private MatchDetailModel.Header header;
    private MatchDetailModel.Miniscore miniscore;

    public String getSrs() {
        return srs;
    }

    public String getSrsid() {
        return srsid;
    }

    public String getDatapath() {
        return datapath;
    }

    public MatchDetailModel.Team getTeam1() {
        return team1;
    }

    public MatchDetailModel.Team getTeam2() {
        return team2;
    }

    public MatchDetailModel.Header getHeader() {
        return header;
    }

    public MatchDetailModel.Miniscore getMiniscore() {
        return miniscore;
    }
}
