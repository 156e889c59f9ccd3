// Stand-in for Fast Android Networking, which can't be had here: a small GET-only client over
// OkHttp and Gson, with only the calls the app makes.
package com.androidnetworking;

/** Entry point: starts a GET request for a URL. */
public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Starts building a GET request for {@code url}. */
    public static ANRequest.GetRequestBuilder get(String url) {
        // Only GET exists here; the library also builds post, upload and download requests.
        return new ANRequest.GetRequestBuilder(url);
    }
}
