/*
 * Gson target for GetMember, holding the result code and the MemberDataModel entries found under
 * "data".
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberModel {
    @SerializedName("resultcode")
    @Expose
    private Integer resultcode;
    /**
     * data starts null and stays null when the key is missing, so callers need a null check before
     * iterating it.
     */
    @SerializedName("data")
    @Expose
    private List<MemberDataModel> data = null;

    public Integer getResultcode() {
        return resultcode;
    }

    public void setResultcode(Integer resultcode) {
        this.resultcode = resultcode;
    }

    public List<MemberDataModel> getData() {
        return data;
    }

    public void setData(List<MemberDataModel> data) {
        this.data = data;
    }
}
