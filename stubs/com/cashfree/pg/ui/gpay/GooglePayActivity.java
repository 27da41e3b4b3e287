// Stand-in for the Cashfree SDK's Google Pay screen: Google Pay can pay here when its app is
// installed; the answer is handed on as a play-services Task.
package com.cashfree.pg.ui.gpay;

import android.content.pm.PackageManager;
import android.os.Bundle;

import app.gpay.GpayCheckResultHandler;
import app.payment.sdk.checkout.OrderPaymentActivity;

import com.google.android.gms.tasks.Tasks;

public class GooglePayActivity extends OrderPaymentActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isFinishing()) {
            return;
        }
        boolean installed;
        try {
            getPackageManager().getPackageInfo("com.google.android.apps.nbu.paisa.user", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        Tasks.forResult(installed).addOnCompleteListener(this, new GpayCheckResultHandler(this));
    }
}
