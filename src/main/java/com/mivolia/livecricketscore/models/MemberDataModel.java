/*
 * Reads one player row by its snake_case keys through @SerializedName. The getters return the text
 * unchanged and there are no setters.
 */
package com.mivolia.livecricketscore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one auctioned player of a team; nationality, category and price are text.
 */
public class MemberDataModel {

    @SerializedName("player")
    @Expose
    private String player;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Kept as text from the "final_price" key; nothing here parses or formats the amount, so any
     * arithmetic is left to the caller.
     */
    @SerializedName("final_price")
    @Expose
    private String finalPrice;

    public String getPlayer() {
        return player;
    }

    public String getNationality() {
        return nationality;
    }

    public String getCategory() {
        return category;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

}
