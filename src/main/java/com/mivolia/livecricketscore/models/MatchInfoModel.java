/*
 * Maps the snake_case keys of a schedule row onto camelCase fields through @SerializedName. Java
 * field names can therefore change freely, but each annotation value must keep matching its JSON
 * key. @Expose only matters for a Gson built with excludeFieldsWithoutExposeAnnotation, and a
 * plain Gson ignores it. Fields are set only during parsing; there are getters and no setters.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one match of getSeriesSchedule; all values are text, date is epoch seconds.
 */
public class MatchInfoModel {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Match number as text, so any sorting on it would be by string unless the caller parses it.
     */
    @SerializedName("match_no")
    @Expose
    private String matchNo;
    /**
     * Kept as text; nothing here converts it to a date.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("series_name")
    @Expose
    private String seriesName;
    @SerializedName("team_1")
    @Expose
    private String team1;
    @SerializedName("team_2")
    @Expose
    private String team2;
    /**
     * Scores are kept exactly as the feed gives them. A key absent from the JSON leaves the field
     * null.
     */
    @SerializedName("team_1_score")
    @Expose
    private String team1Score;
    @SerializedName("team_2_score")
    @Expose
    private String team2Score;
    @SerializedName("venue")
    @Expose
    private String venue;
    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Flag image addresses as given, with no check that they form a valid URL.
     */
    @SerializedName("team_1_flag_url")
    @Expose
    private String team1FlagUrl;
    @SerializedName("team_2_flag_url")
    @Expose
    private String team2FlagUrl;

    public String getId() {
        return id;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getTeam1Score() {
        return team1Score;
    }

    public String getTeam2Score() {
        return team2Score;
    }

    public String getVenue() {
        return venue;
    }

    public String getResult() {
        return result;
    }

    public String getTeam1FlagUrl() {
        return team1FlagUrl;
    }

    public String getTeam2FlagUrl() {
        return team2FlagUrl;
    }

}
