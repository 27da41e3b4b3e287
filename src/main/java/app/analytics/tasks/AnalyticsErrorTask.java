package app.analytics.tasks;

import app.payment.sdk.core.analytics.api.AnalyticsCallback;

public class AnalyticsErrorTask implements Runnable {

    public final AnalyticsCallback sink;
    public final Exception error;

    public AnalyticsErrorTask(AnalyticsDispatcher dispatcher, AnalyticsCallback sink, Exception e) {
        this.sink = sink;
        this.error = e;
    }

    @Override
    public void run() {
        sink.onError(error.toString());
    }
}
