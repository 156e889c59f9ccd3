/*
 * Holds only compile-time constants; INNINGSBREAK contains a space, so a match against server text
 * must use the whole phrase.
 */
package com.mivolia.livecricketscore.utility;

/**
 * Match-state words of the server data (compared ignoring case), the auto-refresh period and the
 * ranking formats.
 */
public class ConstantsCrick {
    /**
     * In milliseconds, so 30000 means a refresh every 30 seconds.
     */
    public static final long REFRESH_RATE = 30000;

    public static final String PREVIEW = "preview";
    public static final String UPCOMING = "upcoming";
    public static final String INPROGRESS = "inprogress";
    public static final String COMPLETE = "complete";
    public static final String ABANDON = "abandon";
    public static final String STUMP = "stump";
    public static final String TEA = "tea";
    public static final String LUNCH = "lunch";
    public static final String RAIN = "rain";
    public static final String INNINGSBREAK = "innings break";

    /**
     * Run from 0 with no gaps, so they can index a three-slot array, one slot per format.
     */
    public static final int TEST = 0;
    public static final int ODI = 1;
    public static final int T20 = 2;
}
