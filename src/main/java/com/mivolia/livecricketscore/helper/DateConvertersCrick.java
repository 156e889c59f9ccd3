/*
 * Turns epoch timestamps into display text. FormatDate renders a millisecond string with an
 * Android DateFormat pattern. getTimeAgo sorts the gap to the current clock into relative phrases,
 * and hands gaps of 48 hours or more back to FormatDate with a day-month pattern.
 */
package com.mivolia.livecricketscore.helper;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public class DateConvertersCrick {

    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Any value other than the literal "null000" must parse as a long of epoch milliseconds, or
     * Long.parseLong throws NumberFormatException; that literal returns "A" instead.
     */
    public static String FormatDate(String format, String date){
        if (!date.equals("null000")) {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(Long.parseLong(date));
            return DateFormat.format(format, cal).toString();
        }
            return "A";
    }
    public static String getTimeAgo(long time) {
        // Values below 10^12 are taken as seconds and scaled up, so 1,600,000,000 becomes
        // 1,600,000,000,000 and both units reach the same buckets.
        if (time < 1000000000000L) {
            time *= SECOND_MILLIS;
        }

        long now = System.currentTimeMillis();
        // Future or non-positive times yield null, which callers must handle.
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            // A gap of 125 minutes is 7,500,000 ms, which passes the 90-minute check; 7,500,000 /
            // 3,600,000 truncates to 2, giving "2 hours ago".
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else if (diff < 30 * DAY_MILLIS){
           return FormatDate("dd MMM",String.valueOf(time)) ;
        }
        else {
            return FormatDate("dd MMM yyyy",String.valueOf(time)) ;
        }
    }
}
