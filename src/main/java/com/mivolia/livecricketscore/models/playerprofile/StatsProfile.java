/*
 * Holds one StatsFormat for each format: test, odi, t20, ipl and cl. These match the five formats
 * of CareerProfile, and each starts null until set.
 */
package com.mivolia.livecricketscore.models.playerprofile;

public class StatsProfile {
    /**
     * Only test, odi and t20 also appear in the ranking classes, so code that joins stats with
     * rankings finds no ranking entry for ipl or cl.
     */
    private StatsFormat test;
    private StatsFormat odi;
    private StatsFormat t20;
    private StatsFormat ipl;
    private StatsFormat cl;

    public StatsFormat getTest() {
        return test;
    }

    public void setTest(StatsFormat test) {
        this.test = test;
    }

    public StatsFormat getOdi() {
        return odi;
    }

    public void setOdi(StatsFormat odi) {
        this.odi = odi;
    }

    public StatsFormat getT20() {
        return t20;
    }

    public void setT20(StatsFormat t20) {
        this.t20 = t20;
    }

    public StatsFormat getIpl() {
        return ipl;
    }

    public void setIpl(StatsFormat ipl) {
        this.ipl = ipl;
    }

    public StatsFormat getCl() {
        return cl;
    }

    public void setCl(StatsFormat cl) {
        this.cl = cl;
    }
}
