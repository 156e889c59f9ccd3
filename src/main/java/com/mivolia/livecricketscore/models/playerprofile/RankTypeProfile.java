/*
 * Holds a RankFormatProfile for each of the test, odi and t20 formats. RankingProfile keeps one of
 * these per role, so a figure is reached by role, then format, then field.
 */
package com.mivolia.livecricketscore.models.playerprofile;

public class RankTypeProfile {
    private RankFormatProfile test;
    private RankFormatProfile odi;
    private RankFormatProfile t20;

    public RankFormatProfile getTest() {
        return test;
    }

    public void setTest(RankFormatProfile test) {
        this.test = test;
    }

    public RankFormatProfile getOdi() {
        return odi;
    }

    public void setOdi(RankFormatProfile odi) {
        this.odi = odi;
    }

    public RankFormatProfile getT20() {
        return t20;
    }

    public void setT20(RankFormatProfile t20) {
        this.t20 = t20;
    }
}
