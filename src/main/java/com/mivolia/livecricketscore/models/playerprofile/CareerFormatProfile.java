/*
 * Holds four text values for one format of a career record: against, at, match_id and teams.
 */
package com.mivolia.livecricketscore.models.playerprofile;

public class CareerFormatProfile {
    private String against;
    private String at;
    /**
     * The field has no serialized-name annotation, so a reflection-based mapper such as Gson would
     * match only a key spelled match_id exactly.
     */
    private String match_id;
    private String teams;

    public String getTeams() {
        return teams;
    }

    public void setTeams(String teams) {
        this.teams = teams;
    }

    public String getAgainst() {
        return against;
    }

    public void setAgainst(String against) {
        this.against = against;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }
}
