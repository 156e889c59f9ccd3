/*
 * Holds one format's ranking figures as text: current, deviation, trend and best.
 */
package com.mivolia.livecricketscore.models.playerprofile;

public class RankFormatProfile {
    /**
     * All four are strings, so a caller that compares ranks or computes a change must parse them
     * and handle null or non-numeric text. String order would put "10" before "9".
     */
    private String current;
    private String deviation;
    private String trend;
    private String best;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getDeviation() {
        return deviation;
    }

    public void setDeviation(String deviation) {
        this.deviation = deviation;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }
}
