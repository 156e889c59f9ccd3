package com.mivolia.livecricketscore.models;

import java.util.List;

/**
 * Gson model of a full scorecard: header, player names by id, and up to four innings.
 */
public class ScoreCardModel {
    private Header header;
    /**
     * Look players up by id. PlayerModel equality uses only the id, so indexOf(new
     * PlayerModel(id)) finds the entry.
     */
    private List<PlayerModel> players;
    private InningModel innings;

    public Header getHeader() {
        return header;
    }

    public List<PlayerModel> getPlayers() {
        return players;
    }

    public InningModel getInnings() {
        return innings;
    }

    /**
     * Scorecard header; noOfIngs is the number of innings as text.
     */
    public static class Header {
        private String mchState;
        private String status;
        private String addnStatus;
        private String noOfIngs;

        public String getMchState() {
            return mchState;
        }

        public String getStatus() {
            return status;
        }

        public String getAddnStatus() {
            return addnStatus;
        }

        /**
         * Parse this before using it as a count. It is null when the header has no such key.
         */
        public String getNoOfIngs() {
            return noOfIngs;
        }
    }
}
