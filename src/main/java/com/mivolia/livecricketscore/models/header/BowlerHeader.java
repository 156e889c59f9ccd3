/*
 * Holds the six titles of a bowling table (title, overs, maidens, runs, wickets, economy), filled
 * by setters and read by getters; no value is checked, and any title left unset reads back as
 * null.
 */
package com.mivolia.livecricketscore.models.header;

/**
 * Plain holder for the column titles above a list of bowlers.
 */
public class BowlerHeader {
    /**
     * Package-private, so other classes in the header package can reach these fields without the
     * setters.
     */
    String title;
    String over;
    String maiden;
    String run;
    String wicket;
    String economy;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getMaiden() {
        return maiden;
    }

    public void setMaiden(String maiden) {
        this.maiden = maiden;
    }

    public String getRun() {
        return run;
    }

    public void setRun(String run) {
        this.run = run;
    }

    public String getWicket() {
        return wicket;
    }

    public void setWicket(String wicket) {
        this.wicket = wicket;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }
}
