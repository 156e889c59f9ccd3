/*
 * Holds the six titles a batting table shows, set one by one through setters and read back by
 * getters; nothing is checked or defaulted, so a title never set reads as null.
 */
package com.mivolia.livecricketscore.models.header;

/**
 * Plain holder for the column titles above a list of batsmen.
 */
public class BatsmanHeader {
    /**
     * Package-private, so classes in the header package can read and write these directly, without
     * the setters.
     */
    String title;
    String run;
    String ball;
    String fours;
    String sixes;
    String sr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRun() {
        return run;
    }

    public void setRun(String run) {
        this.run = run;
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }
}
