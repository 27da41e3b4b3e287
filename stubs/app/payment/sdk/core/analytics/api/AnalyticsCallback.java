// Replacement for the Cashfree SDK's analytics callback: told what went wrong with a send.
package app.payment.sdk.core.analytics.api;

public interface AnalyticsCallback {
    void onError(String error);
}
