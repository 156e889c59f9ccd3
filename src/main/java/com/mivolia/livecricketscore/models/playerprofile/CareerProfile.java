/*
 * Groups one CareerFormatProfile for each format, in the fields test, odi, t20, ipl and cl. Each
 * field stays null until it is set.
 */
package com.mivolia.livecricketscore.models.playerprofile;

public class CareerProfile {
    /**
     * Each format is a separate object, so a caller must check each one for null before reading
     * its fields rather than assume all five exist.
     */
    private CareerFormatProfile test;
    private CareerFormatProfile odi;
    private CareerFormatProfile t20;
    private CareerFormatProfile ipl;
    private CareerFormatProfile cl;

    public CareerFormatProfile getTest() {
        return test;
    }

    public void setTest(CareerFormatProfile test) {
        this.test = test;
    }

    public CareerFormatProfile getOdi() {
        return odi;
    }

    public void setOdi(CareerFormatProfile odi) {
        this.odi = odi;
    }

    public CareerFormatProfile getT20() {
        return t20;
    }

    public void setT20(CareerFormatProfile t20) {
        this.t20 = t20;
    }

    public CareerFormatProfile getIpl() {
        return ipl;
    }

    public void setIpl(CareerFormatProfile ipl) {
        this.ipl = ipl;
    }

    public CareerFormatProfile getCl() {
        return cl;
    }

    public void setCl(CareerFormatProfile cl) {
        this.cl = cl;
    }
}
