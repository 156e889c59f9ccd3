/*
 * Pairs a team name with the URL of its flag image, bound to the JSON keys team and team_flag_url;
 * the accessors only read and write these two strings.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamData {

    @SerializedName("team")
    @Expose
    private String team;
    @SerializedName("team_flag_url")
    @Expose
    private String teamFlagUrl;

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getTeamFlagUrl() {
        return teamFlagUrl;
    }

    public void setTeamFlagUrl(String teamFlagUrl) {
        this.teamFlagUrl = teamFlagUrl;
    }

}
