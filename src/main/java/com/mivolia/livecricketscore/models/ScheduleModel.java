/*
 * Gson target for GetSchedule. Unlike the other response wrappers, its list sits under "matchInfo"
 * rather than "data" and holds MatchInfoModel entries.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleModel {
    @SerializedName("resultcode")
    @Expose
    private Integer resultcode;
    /**
     * While the annotation is present, only its value must match the JSON key; the Java field name
     * does not matter to Gson.
     */
    @SerializedName("matchInfo")
    @Expose
    private List<MatchInfoModel> matchInfo = null;

    public Integer getResultcode() {
        return resultcode;
    }

    public void setResultcode(Integer resultcode) {
        this.resultcode = resultcode;
    }

    public List<MatchInfoModel> getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(List<MatchInfoModel> matchInfo) {
        this.matchInfo = matchInfo;
    }
}
