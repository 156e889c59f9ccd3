/*
 * Holds one series record read from JSON, with each field bound by @SerializedName to a snake_case
 * key, for example full_name to fullName. Every value except pointsTable is kept as a String, so
 * dates, team counts and flags reach callers as raw text. The getters and setters only read and
 * write the fields, with no checks or conversion. @Expose only matters when the Gson instance is
 * built to exclude fields without it.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeriesDataModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("short_name")
    @Expose
    private String shortName;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    /**
     * The team count stays text, so a caller that needs a number must parse it and handle a null
     * or non-numeric value itself.
     */
    @SerializedName("no_of_teams")
    @Expose
    private String noOfTeams;
    @SerializedName("home_match")
    @Expose
    private String homeMatch;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON: an object becomes a Map, an
     * array a List and a number a Double. Callers must check the type before casting.
     */
    @SerializedName("points_table")
    @Expose
    private Object pointsTable;
    @SerializedName("rss_link")
    @Expose
    private String rssLink;
    @SerializedName("show_in_app")
    @Expose
    private String showInApp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getNoOfTeams() {
        return noOfTeams;
    }

    public void setNoOfTeams(String noOfTeams) {
        this.noOfTeams = noOfTeams;
    }

    public String getHomeMatch() {
        return homeMatch;
    }

    public void setHomeMatch(String homeMatch) {
        this.homeMatch = homeMatch;
    }

    public Object getPointsTable() {
        return pointsTable;
    }

    public void setPointsTable(Object pointsTable) {
        this.pointsTable = pointsTable;
    }

    public String getRssLink() {
        return rssLink;
    }

    public void setRssLink(String rssLink) {
        this.rssLink = rssLink;
    }

    public String getShowInApp() {
        return showInApp;
    }

    public void setShowInApp(String showInApp) {
        this.showInApp = showInApp;
    }

}
