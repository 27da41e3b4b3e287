/*
 * Wraps one failure report as a Runnable, so it can be scheduled and run later, when it passes the
 * stored exception's text to the callback.
 */
package app.analytics.tasks;

import app.payment.sdk.core.analytics.api.AnalyticsCallback;

public class AnalyticsErrorTask implements Runnable {

    public final AnalyticsCallback callback;
    public final Exception error;

    public AnalyticsErrorTask(AnalyticsDispatcher dispatcher, AnalyticsCallback callback, Exception e) {
        this.callback = callback;
        this.error = e;
    }

    @Override
    public void run() {
        // toString gives the exception's class name followed by its message, not the message
        // alone.
        callback.onError(error.toString());
    }
}
