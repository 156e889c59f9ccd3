/*
 * Describes one series match as the server sends it: ids and names at the top, a Header with
 * timing and state, the two sides, the batting and bowling scores, and the venue. Field names copy
 * the JSON keys, underscores included, since no @SerializedName annotations map them, so renaming
 * a field silently breaks its binding and leaves it null. The nested types are static, so Gson can
 * build them without an outer instance. Any part the payload omits stays null.
 */
package com.mivolia.livecricketscore.models.series;

import java.util.List;

/**
 * Gson model for one match of a series, with both sides' scores when it has started.
 */
public class MatchDetailSeries {
    private String data_path;
    private String series_id;
    private String series_name;
    private Header header;
    private Team team1;
    private Team team2;
    private TeamScore bat_team;
    private TeamScore bow_team;
    private Venue venue;

    public String getData_path() {
        return data_path;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public Header getHeader() {
        return header;
    }

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public TeamScore getBat_team() {
        return bat_team;
    }

    public TeamScore getBow_team() {
        return bow_team;
    }

    public Venue getVenue() {
        return venue;
    }

    /**
     * Match header; start_time is epoch seconds as text.
     */
    public static class Header {
        /**
         * To show it, parse the text to an int for EpochToDateConverterCrick.epochToDay or
         * epochToTime, which widen it to milliseconds as a long; a null or non-numeric value makes
         * Integer.parseInt throw.
         */
        private String start_time;
        private String match_desc;
        private String state;
        private String status;

        public String getStart_time() {
            return start_time;
        }

        public String getMatch_desc() {
            return match_desc;
        }

        public String getState() {
            return state;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * One side of the match.
     */
    public static class Team {
        private String id;
        private String name;
        private String s_name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getS_name() {
            return s_name;
        }
    }

    /**
     * A side's score per innings, one or two entries.
     */
    public static class TeamScore {
        private String id;
        /**
         * One string per innings, in the order the JSON lists them; null when the key is missing.
         */
        private List<String> score;

        public String getId() {
            return id;
        }

        public List<String> getScore() {
            return score;
        }
    }

    /**
     * The ground of the match.
     */
    public static class Venue {
        private String name;

        public String getName() {
            return name;
        }
    }
}
