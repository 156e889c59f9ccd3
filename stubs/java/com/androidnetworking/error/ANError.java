// Stand-in for Fast Android Networking, which can't be had here: the error type its callbacks get.
package com.androidnetworking.error;

/** A failed request; only a failed connection has a cause, whose cause is the IOException. */
public class ANError extends Exception {

    /**
     * No error code, body or detail here, unlike the library's ANError.
     */
    public ANError(String message) {
        super(message);
    }

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
