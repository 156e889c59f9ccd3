/*
 * Holds one batting row that is set once in the constructor. The constructor takes seven strings
 * in order: name, out, runs, balls, fours, sixes, sr. Each getter returns its value unchanged and
 * there are no setters. Nothing is parsed as a number, so any formatting of runs or sr is kept
 * exactly as given.
 */
package com.mivolia.livecricketscore.models;

/**
 * One batting-card row of the getLiveScore scorecard, built from its JSON values as text.
 */
public class BatsmanDataModel {
    private String name;
    private String out;
    private String runs;
    private String balls;
    private String fours;
    private String sixes;
    private String sr;

    public BatsmanDataModel(String name, String out, String runs, String balls, String fours, String sixes, String sr) {
        this.name = name;
        this.out = out;
        this.runs = runs;
        this.balls = balls;
        this.fours = fours;
        this.sixes = sixes;
        this.sr = sr;
    }

    public String getName() {
        return name;
    }

    public String getOut() {
        return out;
    }

    public String getRuns() {
        return runs;
    }

    public String getBalls() {
        return balls;
    }

    public String getFours() {
        return fours;
    }

    public String getSixes() {
        return sixes;
    }

    public String getSr() {
        return sr;
    }
}
