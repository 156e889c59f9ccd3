package com.mivolia.livecricketscore.models;

/**
 * Gson model for one batsman at the crease in the live match details.
 */
public class BatsmanModel {
    private String sName;
    private String runs;
    private String ballsFaced;
    private String fours;
    private String sixes;

    /**
     * Named getsName to follow the field sName. Gson fills fields by their JSON names, so renaming
     * the field stops it from being filled.
     */
    public String getsName() {
        return sName;
    }

    public String getRuns() {
        return runs;
    }

    public String getBallsFaced() {
        return ballsFaced;
    }

    public String getFours() {
        return fours;
    }

    public String getSixes() {
        return sixes;
    }
}
