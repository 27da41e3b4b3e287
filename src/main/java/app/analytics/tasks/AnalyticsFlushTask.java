/*
 * Wraps one send as a Runnable: run turns the builder's text into a String and passes it to the
 * stored sink.
 */
package app.analytics.tasks;

import app.payment.sdk.core.analytics.api.AnalyticsSink;

public class AnalyticsFlushTask implements Runnable {

    public final AnalyticsSink sink;
    public final StringBuilder builder;

    public AnalyticsFlushTask(AnalyticsDispatcher dispatcher, AnalyticsSink sink, StringBuilder builder) {
        this.sink = sink;
        this.builder = builder;
    }

    @Override
    public void run() {
        // The builder is read only when run executes, so text appended after construction is still
        // sent.
        sink.send(builder.toString());
    }
}
