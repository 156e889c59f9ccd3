/*
 * Mirrors the live match JSON as nested static classes that Gson fills by field name. MatchModel
 * reuses Header, Team and Miniscore for the home list. MatchSquadsActivityCrick parses this class
 * from an intent extra to read srs and both teams' squads. commlines starts as an empty list, so a
 * response without commentary still gives a list. An explicit JSON null would still overwrite it.
 * The other fields stay null when their key is absent.
 */
package com.mivolia.livecricketscore.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one match's live details: header, teams, score, batsmen, bowlers, commentary.
 */
public class MatchDetailModel {
    /**
     * Series name; the squads screen uses it as its toolbar title.
     */
    private String srs;
    private Header header;
    private Team team1;
    private Team team2;
    private Miniscore miniscore;
    private List<BatsmanModel> batsmen;
    private List<BowlerModel> bowlers;
    /**
     * The initialiser survives only when the key is absent, because Gson sets the field to null
     * when the JSON value is null.
     */
    private List<CommentaryModel> commlines = new ArrayList<>();

    public String getSrs() {
        return srs;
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

    public Miniscore getMiniscore() {
        return miniscore;
    }

    public List<BatsmanModel> getBatsmen() {
        return batsmen;
    }

    public List<BowlerModel> getBowlers() {
        return bowlers;
    }

    public List<CommentaryModel> getCommlines() {
        return commlines;
    }

    /**
     * Match header shared with the home list; start_time is epoch seconds as text.
     */
    public static class Header {
        private String mnum;
        private String mchDesc;
        private String mchState;
        private String status;
        private String addnStatus;
        private String startdt;
        private String stTme;
        private String MOM;
        private String start_time;
        private String TW;
        private String decisn;
        private String grnd;
        private String vcity;

        public String getMnum() {
            return mnum;
        }

        public String getMchDesc() {
            return mchDesc;
        }

        public String getMchState() {
            return mchState;
        }

        public String getStatus() {
            return status;
        }

        public String getAddnStatus() {
            return addnStatus;
        }

        public String getStartdt() {
            return startdt;
        }

        public String getStTme() {
            return stTme;
        }

        public String getMOM() {
            return MOM;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getTW() {
            return TW;
        }

        public String getDecisn() {
            return decisn;
        }

        public String getGrnd() {
            return grnd;
        }

        public String getVcity() {
            return vcity;
        }
    }

    /**
     * One side of a match; squad holds the names of its players.
     */
    public static class Team {
        private String id;
        private String sName;
        private String name;
        /**
         * Player names; MatchSquadsActivityCrick copies this list into an ArrayList to hand to a
         * squad tab.
         */
        private List<String> squad;

        public String getId() {
            return id;
        }

        public String getsName() {
            return sName;
        }

        public String getName() {
            return name;
        }

        public List<String> getSquad() {
            return squad;
        }
    }

    /**
     * Current score of the batting and bowling sides, run rates and partnership.
     */
    public static class Miniscore {
        private String batteamid;
        private String batteamscore;
        private String overs;
        private String bowlteamscore;
        private String bowlteamovers;
        /**
         * Current and required run rates are kept as text, not computed here from the scores or
         * oversleft.
         */
        private String crr;
        private String rrr;
        private String cprtshp;
        private String oversleft;

        public String getBatteamid() {
            return batteamid;
        }

        public String getBatteamscore() {
            return batteamscore;
        }

        public String getOvers() {
            return overs;
        }

        public String getBowlteamscore() {
            return bowlteamscore;
        }

        public String getBowlteamovers() {
            return bowlteamovers;
        }

        public String getCrr() {
            return crr;
        }

        public String getRrr() {
            return rrr;
        }

        public String getCprtshp() {
            return cprtshp;
        }

        public String getOversleft() {
            return oversleft;
        }
    }
}
