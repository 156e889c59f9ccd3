/*
 * Maps one innings of JSON onto classes that all implement Serializable, so an instance can travel
 * in an Intent or Bundle as a serializable extra. Every value is a string, numbers included. The
 * innings' runs, wickets and overs appear both at the top level and in a separate Total object.
 * The nested Batsman, Bowler and Fow rows each carry an id, and each has a name with the only
 * setters in the file, so names can be filled in after parsing.
 */
package com.mivolia.livecricketscore.models;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for one innings: totals, batsmen, bowlers, fall of wickets and extras.
 */
public class InningDetail implements Serializable {
    private String battingteam;
    private String innDesc;
    private String runs;
    private String wickets;
    private String overs;
    private String nextbatsman;
    /**
     * Gson leaves batsmen, bowlers and fow null, not empty, when their key is missing from the
     * JSON.
     */
    private List<Batsman> batsmen;
    private List<Bowler> bowlers;
    private List<Fow> fow;
    private Extras extras;
    private Total total;

    /**
     * Gson builds instances through this no-argument constructor.
     */
    public InningDetail() {
    }

    public String getBattingteam() {
        return battingteam;
    }

    public String getInnDesc() {
        return innDesc;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }

    public String getOvers() {
        return overs;
    }

    public String getNextbatsman() {
        return nextbatsman;
    }

    public List<Batsman> getBatsmen() {
        return batsmen;
    }

    public List<Bowler> getBowlers() {
        return bowlers;
    }

    public List<Fow> getFow() {
        return fow;
    }

    public Extras getExtras() {
        return extras;
    }

    public Total getTotal() {
        return total;
    }

    /**
     * One batsman's innings; name is filled in locally from the player list.
     */
    public static class Batsman implements Serializable {
        /**
         * The id that a caller can use to look up the name set through setName.
         */
        private String batsmanId;
        private String name;
        private String run;
        private String ball;
        private String four;
        private String six;
        private String sr;
        /**
         * The text of how the batsman got out, kept as the feed gives it.
         */
        private String outdescription;

        public String getBatsmanId() {
            return batsmanId;
        }

        public String getName() {
            return name;
        }

        /**
         * Gson fills fields directly; this setter exists for code that sets the name after
         * parsing.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getRun() {
            return run;
        }

        public String getBall() {
            return ball;
        }

        public String getFour() {
            return four;
        }

        public String getSix() {
            return six;
        }

        public String getSr() {
            return sr;
        }

        public String getOutdescription() {
            return outdescription;
        }
    }

    /**
     * One bowler's figures; sr holds the economy rate; name is filled in locally.
     */
    public static class Bowler implements Serializable {
        /**
         * The id that a caller can use to look up the name set through setName.
         */
        private String bowlerId;
        private String name;
        /**
         * Overs are text, so a value with a partial over stays unparsed.
         */
        private String over;
        private String maiden;
        private String run;
        private String wicket;
        private String sr;

        public String getBowlerId() {
            return bowlerId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOver() {
            return over;
        }

        public String getMaiden() {
            return maiden;
        }

        public String getRun() {
            return run;
        }

        public String getWicket() {
            return wicket;
        }

        public String getSr() {
            return sr;
        }
    }

    /**
     * One fall of wicket; name is the out batsman's, filled in locally.
     */
    public static class Fow implements Serializable {
        /**
         * Id of the dismissed batsman, used to fill the name field through setName.
         */
        private String outBatsmanId;
        private String name;
        private String run;
        /**
         * Wicket number and over number are both kept as text.
         */
        private String wicketnbr;
        private String overnbr;

        public String getOutBatsmanId() {
            return outBatsmanId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRun() {
            return run;
        }

        public String getWicketnbr() {
            return wicketnbr;
        }

        public String getOvernbr() {
            return overnbr;
        }
    }

    /**
     * Extras of an innings by kind, with their total.
     */
    public static class Extras implements Serializable {
        /**
         * The total comes from the feed and is not computed here from byes, legByes, wideBalls,
         * noBalls and penalty.
         */
        private String total;
        private String byes;
        private String legByes;
        private String wideBalls;
        private String noBalls;
        private String penalty;

        public String getTotal() {
            return total;
        }

        public String getByes() {
            return byes;
        }

        public String getLegByes() {
            return legByes;
        }

        public String getWideBalls() {
            return wideBalls;
        }

        public String getNoBalls() {
            return noBalls;
        }

        public String getPenalty() {
            return penalty;
        }
    }

    /**
     * Total of an innings with its run rate.
     */
    public static class Total implements Serializable {
        private String runs;
        private String wickets;
        private String overs;
        /**
         * The run rate comes as text and is not derived here from runs and overs.
         */
        private String rurrate;

        public String getRuns() {
            return runs;
        }

        public String getWickets() {
            return wickets;
        }

        public String getOvers() {
            return overs;
        }

        public String getRurrate() {
            return rurrate;
        }
    }
}
