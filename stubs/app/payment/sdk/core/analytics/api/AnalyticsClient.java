// Replacement for the Cashfree SDK's analytics client: posts the data as JSON to the stage's
// endpoint. Cashfree's analytics server can't be had: the endpoints are settings.
package app.payment.sdk.core.analytics.api;

import app.analytics.tasks.AnalyticsDispatcher;

import org.json.JSONObject;

import java.util.Map;

public class AnalyticsClient {
    public static String PROD_ENDPOINT = "https://analytics.cashfree.invalid/prod/events";
    public static String TEST_ENDPOINT = "https://analytics.cashfree.invalid/test/events";

    public void send(String stage, Map<String, String> data, AnalyticsSink sink, AnalyticsCallback callback) {
        String endpoint = "TEST".equalsIgnoreCase(stage) ? TEST_ENDPOINT : PROD_ENDPOINT;
        new AnalyticsDispatcher(endpoint, sink, callback).dispatch(new JSONObject(data).toString());
    }
}
