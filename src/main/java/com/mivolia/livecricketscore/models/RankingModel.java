/*
 * Gson target for GetRanking, holding the result code and the RankingDataModel entries under
 * "data".
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankingModel {
    @SerializedName("resultcode")
    @Expose
    private Integer resultcode;
    /**
     * Left null when "data" is absent from the response, so callers must check before use.
     */
    @SerializedName("data")
    @Expose
    private List<RankingDataModel> data = null;

    public Integer getResultcode() {
        return resultcode;
    }

    public void setResultcode(Integer resultcode) {
        this.resultcode = resultcode;
    }

    public List<RankingDataModel> getData() {
        return data;
    }

    public void setData(List<RankingDataModel> data) {
        this.data = data;
    }
}
