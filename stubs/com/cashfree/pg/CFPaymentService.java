// Stand-in for the Cashfree SDK's payment service (a billing service that can't be had here):
// it stores the order where the checkout screen reads it and starts that screen for a result.
package com.cashfree.pg;

import android.app.Activity;
import android.content.Intent;

import app.payment.sdk.core.preferences.store.PreferencesStore;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

import java.util.HashMap;
import java.util.Map;

public class CFPaymentService {
    public static final int REQUEST_CODE = 9919;

    private static CFPaymentService instance;

    private int orientation;
    private String upiPackage;

    public static CFPaymentService getCFPaymentServiceInstance() {
        if (instance == null) {
            instance = new CFPaymentService();
        }
        return instance;
    }

    // 0 portrait, 1 landscape
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void selectUpiClient(String upiPackage) {
        this.upiPackage = upiPackage;
    }

    // Web checkout
    public void doPayment(Activity activity, Map<String, String> params, String token, String stage) {
        start(activity, params, token, stage, null);
    }

    // UPI payment
    public void upiPayment(Activity activity, Map<String, String> params, String token, String stage) {
        start(activity, params, token, stage, upiPackage);
    }

    private void start(Activity activity, Map<String, String> params, String token, String stage, String pkg) {
        PreferencesStore store = new PreferencesStore();
        store.load(activity);
        HashMap<String, String> values = store.data.values;
        values.putAll(params);
        values.put("tokenData", token);
        values.put("stage", stage);
        values.put("orientation", String.valueOf(orientation));
        values.put("upiClientPackage", pkg);
        values.values().removeIf(value -> value == null);
        store.save(activity);
        activity.startActivityForResult(new Intent(activity, CFPaymentActivity.class), REQUEST_CODE);
    }
}
