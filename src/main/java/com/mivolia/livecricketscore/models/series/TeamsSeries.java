package com.mivolia.livecricketscore.models.series;

import java.util.List;

/**
 * Gson model of the teams taking part in a series.
 */
public class TeamsSeries {
    /**
     * This has no default, so it is null when the payload has no "teams" key.
     */
    private List<Team> teams;

    public List<Team> getTeams() {
        return teams;
    }

    /**
     * One team of a series with its short name and captain.
     */
    public static class Team {
        private String id;
        private String name;
        private String s_name;
        private String captain;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getS_name() {
            return s_name;
        }

        public String getCaptain() {
            return captain;
        }
    }
}
