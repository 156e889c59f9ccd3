/*
 * Carries a list response for player profiles: a status flag, a message, and two lists of
 * ListPlayerProfile entries, popular and responseResults.
 */
package com.mivolia.livecricketscore.models.playerprofile;

import java.util.ArrayList;
import java.util.List;

public class ListResultProfile {
    private String responseMsg;
    private boolean status;
    /**
     * Both lists start empty, so their getters return an empty list, not null, unless a setter
     * passes null. Setters keep the given list itself and getters hand back the live list, so a
     * caller's changes show up here.
     */
    private List<ListPlayerProfile> popular = new ArrayList<>();
    private List<ListPlayerProfile> responseResults = new ArrayList<>();

    public List<ListPlayerProfile> getPopular() {
        return popular;
    }

    public void setPopular(List<ListPlayerProfile> popular) {
        this.popular = popular;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public List<ListPlayerProfile> getResponseResults() {
        return responseResults;
    }

    public void setResponseResults(List<ListPlayerProfile> responseResults) {
        this.responseResults = responseResults;
    }
}
