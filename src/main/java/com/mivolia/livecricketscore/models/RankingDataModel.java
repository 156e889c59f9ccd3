/*
 * Carries one ranking entry that Gson fills by its @SerializedName keys, with no conversion: pos,
 * matches, points and rating stay text, so any sorting or arithmetic has to parse them first. A
 * key absent from the JSON leaves its getter returning null.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one team ranking entry; format is "test", "odi" or "t20i", figures are text.
 */
public class RankingDataModel {

    @SerializedName("format")
    @Expose
    private String format;
    @SerializedName("pos")
    @Expose
    private String pos;
    @SerializedName("team")
    @Expose
    private String team;
    @SerializedName("matches")
    @Expose
    private String matches;
    @SerializedName("points")
    @Expose
    private String points;
    @SerializedName("rating")
    @Expose
    private String rating;

    public String getFormat() {
        return format;
    }

    public String getPos() {
        return pos;
    }

    public String getTeam() {
        return team;
    }

    public String getMatches() {
        return matches;
    }

    public String getPoints() {
        return points;
    }

    public String getRating() {
        return rating;
    }

}
