/*
 * Wraps a series-list response: a numeric result code plus the list of SeriesDataModel records
 * parsed from the data key.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeriesModelModel {

    @SerializedName("resultcode")
    @Expose
    private Integer resultcode;
    /**
     * Starts null, so getData returns null rather than an empty list when nothing has set it, and
     * callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<SeriesDataModel> data = null;

    public Integer getResultcode() {
        return resultcode;
    }

    public void setResultcode(Integer resultcode) {
        this.resultcode = resultcode;
    }

    public List<SeriesDataModel> getData() {
        return data;
    }

    public void setData(List<SeriesDataModel> data) {
        this.data = data;
    }

}
