/*
 * Posts each event as JSON to an HTTP endpoint on a background AsyncTask. Only the event name, the
 * map's "value" entry and a fixed brand are sent. The URL comes from a system property with a
 * built-in default. Every failure is logged through Timber and never rethrown, so tracking never
 * stops the caller.
 */
package com.landavik.analytics;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.annotation.Nullable;

import timber.log.Timber;

public class LocalHostAnalytics extends AnalyticsEvent {

    @Override
    protected void track(String name, Map<String, Object> map) {
        // Each event gets a new task, because an AsyncTask instance can be executed only once.
        new TrackToLocalhost().execute(new LocalAnalyticsEvent(name, map));
    }
    /**
     * Only these three fields are serialized; all other map entries are dropped.
     */
    private static class LocalAnalyticsEvent {
        @SerializedName("event") String event;
        @SerializedName("value") String value;
        @SerializedName("brand") String brand;

        public LocalAnalyticsEvent(String name, @Nullable Map<String, Object> map) {
            event = name;

            // With a null map, value stays null, and by default Gson leaves null fields out of the
            // JSON.
            if (map != null) {
                Object valueObject = map.get("value");

                // A missing or null "value" entry is sent as an empty string.
                if (valueObject == null) {
                    valueObject = "";
                }

                // Non-string values are sent as their toString text, so 3 becomes "3".
                value = valueObject.toString();
            }

            brand = "landavik";
        }
    }

    private static class TrackToLocalhost extends AsyncTask<LocalAnalyticsEvent, String, String> {

        @Override
        protected String doInBackground(LocalAnalyticsEvent... events) {
            // Only the first argument is used; track always passes exactly one.
            LocalAnalyticsEvent analyticsEvent = events[0];
            // The JSON body, e.g. {"event":"x","value":"","brand":"landavik"}.
            String jsonBody = new Gson().toJson(analyticsEvent);
            HttpURLConnection conn;

            try {
                // A system property can override the target, otherwise the default URL is used.
                URL url = new URL(System.getProperty("landavik.analytics.localhost.url", "http://10.0.2.2:8080/track"));
                // Wrapped so that Firebase Performance records this request.
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                // A byte count of the UTF-8 body, not a character count; "é" counts as 2.
                conn.setRequestProperty("Content-Length", "" + jsonBody.getBytes(StandardCharsets.UTF_8).length);

                OutputStream outputStream = new BufferedOutputStream(conn.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

                writer.write(jsonBody);
                // Closing the writer flushes the buffered body, which must happen before
                // getResponseCode sends the request.
                writer.close();
                outputStream.close();

                // getResponseCode has already opened the connection, so the later connect call has
                // no further effect; a body other than HTTP_OK's is never read.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = conn.getInputStream();
                    String response = readFromStream(responseStream);
                    responseStream.close();
                    // The response body goes to standard output, not to Timber.
                    System.out.println(response);
                }

                conn.connect();
                conn.disconnect();

            } catch (Exception e) {
                // The event is lost with no retry.
                Timber.e(e, "Localhost Analytics logger ");
            }
            // No onPostExecute is overridden, so this result is not used.
            return "";
        }

        /**
         * Converts the contents of an InputStream to a String.
         */
        public static String readFromStream(InputStream inputStream) throws IOException {
            StringBuilder output = new StringBuilder();
            // A null stream gives an empty string.
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                BufferedReader reader = new BufferedReader(inputStreamReader);

                // readLine strips line terminators, so a response spread over several lines is
                // joined with no separators.
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    output.append(line);
                }
            }
            return output.toString();
        }
    }
}
