/*
 * Holds one points-table row that Gson fills from JSON, each field bound to its key by
 * @SerializedName, while @Expose marks it for Gson setups that include only exposed fields.
 * Nothing is computed or converted: each getter hands back the server's text, or null when the key
 * was missing.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one team's row in the points table of getMatchPoints; every figure stays text.
 */
public class PointDataModel {

    @SerializedName("team")
    @Expose
    private String team;
    @SerializedName("mat")
    @Expose
    private String mat;
    @SerializedName("won")
    @Expose
    private String won;
    @SerializedName("lost")
    @Expose
    private String lost;
    @SerializedName("tied")
    @Expose
    private String tied;
    @SerializedName("nr")
    @Expose
    private String nr;
    @SerializedName("pts")
    @Expose
    private String pts;
    @SerializedName("nrr")
    @Expose
    private String nrr;
    /**
     * The JSON key is underscored while the field is camelCase, so renaming either side needs this
     * annotation kept in step.
     */
    @SerializedName("team_flag_url")
    @Expose
    private String teamFlagUrl;

    public String getTeam() {
        return team;
    }

    public String getMat() {
        return mat;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getTied() {
        return tied;
    }

    public String getNr() {
        return nr;
    }

    public String getPts() {
        return pts;
    }

    public String getNrr() {
        return nrr;
    }

    public String getTeamFlagUrl() {
        return teamFlagUrl;
    }

}
