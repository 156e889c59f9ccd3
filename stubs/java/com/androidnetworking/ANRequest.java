// Stand-in for Fast Android Networking, which can't be had here: a small GET-only client over
// OkHttp and Gson, with only the calls the app makes.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** A built GET request; each getAs... call sends it once and reports on the main thread. */
public class ANRequest {

    /**
     * The library's ANError for a failed HTTP status also carries the code and body; here only the
     * message says it.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    /** Sends the request and parses the body with Gson into {@code type}. */
    public <T> void getAsObject(final Class<T> type, final ParsedRequestListener<T> listener) {
        send(new BodyParser<T>() {
            @Override
            public T parse(String body) throws ANError {
                return fromJson(body, type);
            }
        }, listener);
    }

    /** Sends the request and parses the body, a JSON array, with Gson into a list of {@code type}. */
    public <T> void getAsObjectList(Class<T> type, ParsedRequestListener<List<T>> listener) {
        final Type listType = TypeToken.getParameterized(List.class, type).getType();
        send(new BodyParser<List<T>>() {
            @Override
            public List<T> parse(String body) throws ANError {
                return fromJson(body, listType);
            }
        }, listener);
    }

    /** Sends the request and parses the body as an org.json object. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(new BodyParser<JSONObject>() {
            @Override
            public JSONObject parse(String body) throws ANError {
                try {
                    return new JSONObject(body);
                } catch (JSONException e) {
                    throw new ANError("Unparsable response from " + request.url() + ": " + e.getMessage());
                }
            }
        }, new ParsedRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(ANError anError) {
                listener.onError(anError);
            }
        });
    }

    /**
     * Parses with Gson. Any failure to map the body becomes an ANError without a cause: Gson's
     * exception may wrap an IOException, which callers would take for a failed connection.
     */
    private <T> T fromJson(String body, Type type) throws ANError {
        T result;
        try {
            result = GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            throw new ANError("Unparsable response from " + request.url() + ": " + e.getMessage());
        }
        if (result == null) {
            throw new ANError("Empty response from " + request.url());
        }
        return result;
    }

    /** Enqueues the call; parses off the main thread and delivers the outcome on it. */
    private <T> void send(final BodyParser<T> parser, final ParsedRequestListener<T> listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, connectionError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        String message = "HTTP " + response.code() + " from " + request.url();
                        deliverError(listener, new ANError(message));
                        return;
                    }
                    body = responseBody.string();
                } catch (IOException e) {
                    deliverError(listener, connectionError(e));
                    return;
                }
                final T result;
                try {
                    result = parser.parse(body);
                } catch (ANError e) {
                    deliverError(listener, e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(result);
                    }
                });
            }
        });
    }

    /** A failed connection: the IOException sits two levels down, where the callers look for it. */
    private ANError connectionError(IOException e) {
        return new ANError("Connection failed", new Exception("GET " + request.url() + " failed", e));
    }

    private static void deliverError(final ParsedRequestListener<?> listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /** Turns a response body into the listener's type. */
    private interface BodyParser<T> {
        T parse(String body) throws ANError;
    }

    /** Collects the URL and headers of a GET request. */
    public static class GetRequestBuilder {

        private final Request.Builder builder;

        GetRequestBuilder(String url) {
            builder = new Request.Builder().url(url).get();
        }

        /** Adds a header that the request sends. */
        public GetRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        /** Builds the request; nothing is sent until a getAs... call. */
        public ANRequest build() {
            return new ANRequest(builder.build());
        }
    }
}
