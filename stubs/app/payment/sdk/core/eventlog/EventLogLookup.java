// Replacement for the Cashfree SDK's payment event log: records each event with its time and
// gives the whole log as a JSON text.
package app.payment.sdk.core.eventlog;

import android.content.Context;

import app.payment.sdk.model.PaymentEventType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class EventLogLookup {
    private final JSONObject log = new JSONObject();
    private final JSONArray events = new JSONArray();

    public EventLogLookup(String appId, String sdkVersion, String orderId, Context context) {
        try {
            log.put("appId", appId).put("sdkVersion", sdkVersion).put("orderId", orderId).put("events", events);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void log(PaymentEventType.PaymentEvent event, String source, Map<String, String> extra) {
        try {
            events.put(new JSONObject().put("event", event.name()).put("source", source)
                    .put("extra", extra == null ? null : new JSONObject(extra)).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return log.toString();
    }
}
