package app.analytics.tasks;

import app.payment.sdk.core.analytics.api.AnalyticsCallback;

public class AnalyticsRetryTask implements Runnable {

    public final AnalyticsCallback sink;
    public final StringBuilder builder;

    public AnalyticsRetryTask(AnalyticsDispatcher dispatcher, AnalyticsCallback sink, StringBuilder builder) {
        this.sink = sink;
        this.builder = builder;
    }

    @Override
    public void run() {
        String payload = builder.toString();
        sink.onError(payload);
    }
}
