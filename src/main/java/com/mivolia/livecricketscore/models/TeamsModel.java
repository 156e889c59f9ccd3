package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for getAllIPLTeams; data is null when the payload has no "data" key.
 */
public class TeamsModel {
    @SerializedName("resultcode")
    @Expose
    private Integer resultcode;
    @SerializedName("data")
    @Expose
    private List<TeamData> data = null;

    /**
     * Check for null before iterating; this is never replaced with an empty list.
     */
    public List<TeamData> getData() {
        return data;
    }
}
