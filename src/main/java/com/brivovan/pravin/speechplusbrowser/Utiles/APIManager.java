/*
 * Performs a blocking JSON POST on a plain background thread, deserializes the reply with Gson,
 * and hands the outcome back through a Handler on the main looper, so the listener always runs on
 * the main thread. Every call gets its own thread and connection, and no state is shared between
 * calls. Exactly one of onSuccess or onError fires per call.
 */
package com.brivovan.pravin.speechplusbrowser.Utiles;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Posts JSON to the apps server and turns the JSON array it answers into a list of models.
 */
public class APIManager {

    public interface APIManagerInterface {
        void onSuccess(Object resultObj);

        void onError(String errorMessage);
    }

    /**
     * Runs the request in the background and calls back on the main thread: onSuccess with an
     * ArrayList of model (the JSON keys are the model's field names), or onError when the request
     * fails or the answer is not such an array.
     */
    public void postJSONArrayAPI(final String url, final JSONObject body, final Class model, Context context, final APIManagerInterface listener) {
        // The Handler is bound to the context's main looper rather than the caller's, so callbacks
        // land on the main thread even when this method is called from a background thread.
        final Handler mainHandler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList result = null;
                String error;
                try {
                    // getParameterized builds the type ArrayList<model>, so Gson creates model
                    // instances instead of generic maps. I/O failures, non-200 replies and
                    // malformed JSON all end up in the catch below.
                    result = new Gson().fromJson(post(url, body.toString()), TypeToken.getParameterized(ArrayList.class, model).getType());
                    // Gson returns null for an empty body. That case is turned into an error so
                    // that a null list never reaches onSuccess.
                    error = result == null ? "Empty answer from " + url : null;
                } catch (Exception e) {
                    // String.valueOf maps a null exception message to the text "null". This
                    // matters because a null errorMessage is what signals success further down.
                    error = String.valueOf(e.getMessage());
                }
                // Copied into finals so that the main-thread Runnable can capture them.
                final ArrayList list = result;
                final String errorMessage = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMessage == null) {
                            listener.onSuccess(list);
                        } else {
                            listener.onError(errorMessage);
                        }
                    }
                });
            }
        }).start();
    }

    private String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Only 200 counts as success. A 201 or 204, for example, is also reported through
            // onError.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop collects raw bytes until read returns -1 and decodes them only once, at the
            // end. This keeps UTF-8 characters that are split across two 4096-byte reads intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            // Runs on every path, including the throw above, so the connection is always released.
            connection.disconnect();
        }
    }
}
