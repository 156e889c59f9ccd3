/*
 * Gson target for GetPoint, holding the result code and the PointDataModel entries under "data".
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointModelModel {
    @SerializedName("resultcode")
    @Expose
    private Integer resultcode;
    @SerializedName("data")
    @Expose
    private List<PointDataModel> data = null;

    public Integer getResultcode() {
        return resultcode;
    }

    public void setResultcode(Integer resultcode) {
        this.resultcode = resultcode;
    }

    public List<PointDataModel> getData() {
        return data;
    }

    public void setData(List<PointDataModel> data) {
        this.data = data;
    }
}
