/*
 * Holds one bowling row fixed at construction. It takes eight strings in the order name, overs,
 * maiden, runs, wickets, no_ball, wide, eco. Each value is returned unchanged by its getter, and
 * there are no setters. Nothing is parsed, so overs and eco keep whatever text form the caller
 * passed in.
 */
package com.mivolia.livecricketscore.models;

/**
 * One bowling-card row of the getLiveScore scorecard, built from its JSON values as text.
 */
public class BowlerData {
    private String name;
    private String overs;
    private String maiden;
    private String runs;
    private String wickets;
    private String no_ball;
    private String wide;
    private String eco;

    public BowlerData(String name, String overs, String maiden, String runs, String wickets, String no_ball, String wide, String eco) {
        this.name = name;
        this.overs = overs;
        this.maiden = maiden;
        this.runs = runs;
        this.wickets = wickets;
        this.no_ball = no_ball;
        this.wide = wide;
        this.eco = eco;
    }

    public String getName() {
        return name;
    }

    public String getOvers() {
        return overs;
    }

    public String getMaiden() {
        return maiden;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }

    public String getNo_ball() {
        return no_ball;
    }

    public String getWide() {
        return wide;
    }

    public String getEco() {
        return eco;
    }
}
