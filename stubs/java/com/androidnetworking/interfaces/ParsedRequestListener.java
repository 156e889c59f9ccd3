// Stand-in for Fast Android Networking, which can't be had here: callback for Gson-parsed responses.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Receives a parsed response or an error, on the main thread. */
public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
