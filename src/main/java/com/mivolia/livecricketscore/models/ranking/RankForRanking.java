/*
 * Holds one FormatRanking per format in fields named TEST, ODI and T20. A mapper that matches
 * field names, such as Gson without annotations, would expect those exact upper-case keys.
 */
package com.mivolia.livecricketscore.models.ranking;

public class RankForRanking {
    private FormatRanking TEST;
    private FormatRanking ODI;
    private FormatRanking T20;

    public FormatRanking getTEST() {
        return TEST;
    }

    public void setTEST(FormatRanking TEST) {
        this.TEST = TEST;
    }

    public FormatRanking getODI() {
        return ODI;
    }

    public void setODI(FormatRanking ODI) {
        this.ODI = ODI;
    }

    public FormatRanking getT20() {
        return T20;
    }

    public void setT20(FormatRanking t20) {
        T20 = t20;
    }
}
