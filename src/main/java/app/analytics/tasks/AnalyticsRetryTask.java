/*
 * Wraps one report as a Runnable: run passes the builder's current text to the callback's onError
 * rather than to a sink.
 */
package app.analytics.tasks;

import app.payment.sdk.core.analytics.api.AnalyticsCallback;

public class AnalyticsRetryTask implements Runnable {

    public final AnalyticsCallback callback;
    public final StringBuilder builder;

    public AnalyticsRetryTask(AnalyticsDispatcher dispatcher, AnalyticsCallback callback, StringBuilder builder) {
        this.callback = callback;
        this.builder = builder;
    }

    @Override
    public void run() {
        // The text is taken at run time, so later appends to the shared builder are included.
        callback.onError(builder.toString());
    }
}
