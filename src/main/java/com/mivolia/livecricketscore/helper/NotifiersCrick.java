package com.mivolia.livecricketscore.helper;

import android.util.Log;

/**
 * Writes messages to the error log
 */

public class NotifiersCrick {

    /**
     * Logs at error level, so these messages appear even when lower log levels are filtered out.
     */
    public static void showLog(String TAG, String Message) {
        Log.e(TAG, Message);
    }
}
