package com.mivolia.livecricketscore.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch seconds as a day text and a time text, in English.
 */
public class EpochToDateConverterCrick {

    public static String epochToDay(int epochSeconds) {
        return format("EEE, dd MMM yyyy", epochSeconds);
    }

    public static String epochToTime(int epochSeconds) {
        // Hh is the 12-hour clock, so 13:05 shows as "01:05 PM".
        return format("hh:mm a", epochSeconds);
    }

    private static String format(String pattern, int epochSeconds) {
        // The 1000L makes the product long; an int product would overflow beyond 2147483 seconds,
        // about 24.8 days. SimpleDateFormat uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(epochSeconds * 1000L));
    }
}
