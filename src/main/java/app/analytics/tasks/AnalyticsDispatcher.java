/*
 * Sends a string payload by HTTP POST to the endpoint on a new background thread, then turns the
 * outcome into one task that is posted to a handler on the main looper. A status outside 2xx gives
 * an AnalyticsRetryTask for the callback, holding what was sent. An IOException gives an
 * AnalyticsErrorTask for the callback. A 2xx answer goes to the sink as an AnalyticsFlushTask
 * holding the body, or as an AnalyticsSendTask holding the sent payload when the body is empty.
 * With no sink, a success posts nothing.
 */
package app.analytics.tasks;

import app.payment.sdk.core.analytics.api.AnalyticsCallback;
import app.payment.sdk.core.analytics.api.AnalyticsSink;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts an analytics payload to an endpoint off the main thread, then runs on the main thread
 * the task that the outcome calls for.
 */
public class AnalyticsDispatcher {

    public final String endpoint;
    public final AnalyticsSink sink;
    /**
     * The callback gets the failure tasks (retry and error), and the sink gets the success tasks
     * (flush and send).
     */
    public final AnalyticsCallback callback;

    public AnalyticsDispatcher(String endpoint, AnalyticsSink sink, AnalyticsCallback callback) {
        this.endpoint = endpoint;
        this.sink = sink;
        this.callback = callback;
    }

    public void dispatch(final String payload) {
        // The handler is built on the calling thread before the worker starts, so the worker only
        // posts to it; each call starts a new thread and opens its own connection.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable task = post(payload);
                // post returns null only after a success with no sink, so in that case nothing is
                // queued.
                if (task != null) {
                    mainHandler.post(task);
                }
            }
        }).start();
    }

    private Runnable post(String payload) {
        // A copy of the payload for the retry and send tasks, which take a StringBuilder.
        StringBuilder sent = new StringBuilder(payload);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            // Closing the output stream finishes the request body before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }
            // Integer division groups the status by its hundreds: 204/100 is 2 and passes, while
            // 301/100 is 3 and 500/100 is 5, so both of those retry.
            if (connection.getResponseCode() / 100 != 2) {
                return new AnalyticsRetryTask(this, callback, sent);
            }
            StringBuilder answer = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                // Lines are joined without their line breaks, so a body of "a\nb" reaches the sink
                // as "ab".
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    answer.append(line);
                }
            }
            // The body has already been read by this point, so the response is consumed even when
            // no sink will use it.
            if (sink == null) {
                return null;
            }
            // The sink gets the endpoint's answer, or what was sent when the answer is empty
            return answer.length() > 0 ? new AnalyticsFlushTask(this, sink, answer) : new AnalyticsSendTask(this, sink, sent);
        } catch (IOException e) {
            // This catches a malformed URL (MalformedURLException is an IOException) as well as
            // connect and read failures; an unchecked exception ends the worker thread without
            // posting anything.
            return new AnalyticsErrorTask(this, callback, e);
        }
    }
}
