/*
 * Holds three titles, the table title and the score and over labels, filled through setters; any
 * title left unset reads back as null, since no constructor or default sets them.
 */
package com.mivolia.livecricketscore.models.header;

/**
 * Plain holder for the column titles above the fall of wickets.
 */
public class FallOfWicketHeader {
    String title;
    String score;
    String over;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }
}
