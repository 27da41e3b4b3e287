/*
 * Turns a payment outcome into the activity's result. Each path builds a string map with txStatus
 * and copies every entry into a result Intent that carries a fixed type extra. It then sets
 * RESULT_OK or RESULT_CANCELED from the status, clears and saves a preferences store, and finishes
 * the activity.
 */
package app.checkout;

import app.payment.sdk.core.preferences.store.PreferencesStore;
import app.payment.sdk.model.PaymentEventType;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ResponseHandler {

    /**
     * Reports a CANCELLED status only; no message entry is added.
     */
    public void cancelPayment(Activity activity) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("txStatus", PaymentEventType.PaymentStatus.CANCELLED.name());
        finishWithResult(activity, result);
    }

    /**
     * A null payload, or one without txStatus, is replaced by a FAILED result with a generic
     * message; otherwise the payload passes through unchanged.
     */
    public void sendResponse(Activity activity, Map<String, String> payload) {
        if (null == payload || !payload.containsKey("txStatus")) {
            Log.d("CFResponseHandler", "Payment failed");
            payload = new HashMap<String, String>();
            payload.put("txStatus", PaymentEventType.PaymentStatus.FAILED.name());
            payload.put("txMsg", "Unable to process your request");
        } else {
            String payloadInfo = "Payment " + payload.get("txStatus");
            Log.d("CFResponseHandler", payloadInfo);
        }
        finishWithResult(activity, payload);
    }

    /**
     * Every payload key becomes a string extra next to the type extra; a payload key named "type"
     * replaces it, since it is put later.
     */
    public final void finishWithResult(Activity activity, Map<String, String> payload) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("type", "CashFreeResponse");
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            returnIntent.putExtra(entry.getKey(), entry.getValue());
        }
        // The comparison ignores case: SUCCESS, INCOMPLETE or PENDING give RESULT_OK, and any
        // other status, including CANCELLED and FAILED, gives RESULT_CANCELED. For example
        // "success" yields RESULT_OK. txStatus must be present, since a null status throws here.
        activity.setResult(payload.get("txStatus").equalsIgnoreCase(PaymentEventType.PaymentStatus.SUCCESS.name()) ||
                payload.get("txStatus").equalsIgnoreCase(PaymentEventType.PaymentStatus.INCOMPLETE.name()) ||
                payload.get("txStatus").equalsIgnoreCase(PaymentEventType.PaymentStatus.PENDING.name()) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, returnIntent);
        PreferencesStore preferencesStore = new PreferencesStore();
        preferencesStore.clear();
        preferencesStore.save(activity);
        activity.finish();
    }
}
