// Stand-in for Fast Android Networking, which can't be had here: callback for org.json responses.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/** Receives a JSON object response or an error, on the main thread. */
public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
