// Replacement for the Cashfree SDK's analytics sink: given what a send delivered.
package app.payment.sdk.core.analytics.api;

public interface AnalyticsSink {
    void send(String payload);
}
