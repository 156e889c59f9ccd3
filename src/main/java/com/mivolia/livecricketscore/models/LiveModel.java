/*
 * Gson target for the GetMatches response, holding a result code and a list of LiveDataModel
 * entries bound through the annotated keys.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveModel {
    /**
     * resultcode is a boxed Integer, so it is null when the key is absent, and unboxing it then
     * throws.
     */
    @SerializedName("resultcode")
    @Expose
    private Integer resultcode;
    @SerializedName("data")
    @Expose
    private List<LiveDataModel> data = null;

    public Integer getResultcode() {
        return resultcode;
    }

    public void setResultcode(Integer resultcode) {
        this.resultcode = resultcode;
    }

    public List<LiveDataModel> getData() {
        return data;
    }

    public void setData(List<LiveDataModel> data) {
        this.data = data;
    }
}
