package com.mivolia.livecricketscore.models;

/**
 * Gson model for one current bowler in the live match details.
 */
public class BowlerModel {
    private String sName;
    private String overs;
    private String maiden;
    private String runs;
    private String wkts;

    /**
     * No constructor or setters are needed, because Gson sets the fields named as the JSON keys.
     */
    public String getsName() {
        return sName;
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

    public String getWkts() {
        return wkts;
    }
}
