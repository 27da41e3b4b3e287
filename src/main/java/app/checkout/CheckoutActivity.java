/*
 * Base checkout screen that loads stored order settings, ends a repeat of the last order and token
 * with a PENDING result, and routes back-press and cancel through ResponseHandler. onCreate sets
 * the order of calls: it creates and loads the preferences store, applies orientation, calls
 * getExtras and only then builds the event log that logEvents relies on. The store's value map
 * doubles as the order details map, so both name the same data. That data is saved after getExtras
 * and again on every onStop.
 */
package app.checkout;

import app.payment.sdk.core.preferences.store.PreferencesStore;
import app.payment.sdk.core.eventlog.EventLogLookup;
import app.payment.sdk.core.analytics.api.AnalyticsCallback;
import app.payment.sdk.core.analytics.api.AnalyticsClient;
import app.payment.sdk.model.PaymentEventType;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class CheckoutActivity extends AppCompatActivity {

    /**
     * Set in getExtras to the same map object as the preference values, so writes here also change
     * what the store saves.
     */
    public HashMap<String, String> orderDetails;

    /**
     * Created and loaded in onCreate; it is null before that.
     */
    public PreferencesStore preferencesRepository;

    /**
     * Built at the end of onCreate from the order's appId and orderId.
     */
    public EventLogLookup paymentEventLog;
    public ResponseHandler responseHandler;

    /**
     * Returns false only when the map holds both orderId and tokenData and both equal the stored
     * lastOrderID and lastTokenData; a null map or a missing key counts as a new order. A missing
     * stored value compares as an empty string, so with no lastOrderID stored and orderId "A1" the
     * result is true.
     */
    private boolean validateIntentDataWithPreviousTransactionData(HashMap<String, String> orderMap) {
        if (null != orderMap && orderMap.containsKey("orderId") && orderMap.containsKey("tokenData")) {
            String orderId = orderMap.get("orderId");
            String tokenData = orderMap.get("tokenData");
            String lastOrderID = this.preferencesRepository.data.values.get("lastOrderID");
            if (lastOrderID == null) {
                lastOrderID = "";
            }
            String lastTokenData = this.preferencesRepository.data.values.get("lastTokenData");
            if (lastTokenData == null) {
                lastTokenData = "";
            }
            if (lastOrderID.equals(orderId) && lastTokenData.equals(tokenData)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A missing confirmOnExit defaults to true; any value other than "true", ignoring case, gives
     * false.
     */
    public boolean getConfirmOnExit() {
        String defaultValue = Boolean.TRUE.toString();
        String str = this.preferencesRepository.data.values.get("confirmOnExit");
        if (str == null) {
            str = defaultValue;
        }
        return Boolean.parseBoolean(str);
    }

    /**
     * Points orderDetails at the loaded values, then either ends a repeated order or fills in a
     * default currency and records this order as the last one.
     */
    public void getExtras() {
        HashMap<String, String> orderMap = this.preferencesRepository.data.values;
        if (orderMap != null) {
            this.orderDetails = orderMap;
        }
        if (!validateIntentDataWithPreviousTransactionData(this.orderDetails)) {
            // A repeat of the last orderId and tokenData finishes the activity with PENDING
            // instead of going on.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("txStatus", PaymentEventType.PaymentStatus.PENDING.name());
            this.responseHandler.finishWithResult(this, map);
            return;
        } else if (!this.orderDetails.containsKey("orderCurrency")) {
            // The currency defaults to INR only when the key is absent.
            this.orderDetails.put("orderCurrency", "INR");
        }
        // String.valueOf stores a missing orderId or tokenData as the text "null", and later
        // comparisons then see that text.
        this.preferencesRepository.data.values.put("lastOrderID", String.valueOf(this.orderDetails.get("orderId")));
        this.preferencesRepository.data.values.put("lastTokenData", String.valueOf(this.orderDetails.get("tokenData")));
        this.preferencesRepository.save(this);
    }

    /**
     * A missing orientation defaults to "0"; a non-numeric value throws NumberFormatException,
     * which onCreate catches.
     */
    public int getOrientation() {
        String str = this.preferencesRepository.data.values.get("orientation");
        if (str == null) {
            str = "0";
        }
        return Integer.parseInt(str);
    }

    /**
     * Stage defaults to PROD when the order gives none; it is passed as the first argument of the
     * analytics send in logEvents.
     */
    public String getStage() {
        return this.orderDetails.containsKey("stage") ? this.orderDetails.get("stage") : "PROD";
    }

    /**
     * Records str as an event, then sends the whole event log's string form as one analytics
     * payload. str must name a PaymentEvent constant exactly, or valueOf throws.
     */
    public void logEvents(String str) {
        this.paymentEventLog.log(PaymentEventType.PaymentEvent.valueOf(str), toString(), null);
        String eventLog = String.valueOf(this.paymentEventLog);
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("eventLog", eventLog);
        // A new client is made for each call, and the callback's onError is empty, so a failed
        // send has no further effect here.
        AnalyticsClient analyticsClient = new AnalyticsClient();
        analyticsClient.send(getStage(), hashMap, null, new AnalyticsCallback() {
            @Override
            public void onError(String str) {
            }
        });
    }

    /**
     * With confirmation on, the dialog decides; otherwise the payment is reported as cancelled and
     * the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (getConfirmOnExit()) {
            showCancelAlert();
        } else {
            this.responseHandler.cancelPayment(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.preferencesRepository = new PreferencesStore();
        this.responseHandler = new ResponseHandler();
        this.preferencesRepository.load(this);
        // Orientation errors, such as a non-numeric stored value, are swallowed so the screen
        // still opens.
        try {
            // A stored 0 requests portrait (constant 1) and any other value requests landscape
            // (constant 0).
            setRequestedOrientation(getOrientation() == 0 ? 1 : 0);
        } catch (Exception e) {}
        // Must follow load, because getExtras reads the loaded values.
        getExtras();
        // Needs orderDetails from getExtras, and runs even when getExtras has already finished the
        // activity.
        this.paymentEventLog = new EventLogLookup(this.orderDetails.get("appId"), "1.5.2", this.orderDetails.get("orderId"), this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persists the shared values, including any edits made through orderDetails.
        this.preferencesRepository.save(this);
    }

    /**
     * Yes reports CANCELLED, finishes through the parent's back handling, then logs the exit and a
     * cancelled event; No only closes the dialog.
     */
    public void showCancelAlert() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Exiting payment").setMessage("Are you sure you want to exit payment?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CheckoutActivity.this.responseHandler.cancelPayment(CheckoutActivity.this);
                // Calls the parent's onBackPressed directly, bypassing this class's override and
                // its confirm check.
                CheckoutActivity.super.onBackPressed();
                CheckoutActivity.this.paymentEventLog.log(PaymentEventType.PaymentEvent.NAV_BACK_EXIT, toString(), null);
                CheckoutActivity.this.logEvents(PaymentEventType.PaymentStatus.CANCELLED.toString());
            }
        }).setNegativeButton("No", null).show();
    }
}
