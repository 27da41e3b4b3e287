// Stand-in for the Paytm SDK's payment starter: hands the order to the Paytm app if installed,
// otherwise the web payment is unavailable here and it answers as cancelled.
package com.paytm.pgsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class TransactionManager {
    private static final String PAYTM_APP = "net.one97.paytm";

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    // The app's answer comes back through the activity's onActivityResult.
    public void startTransaction(Activity activity, int requestCode) {
        try {
            // From Android 11 this finds the app only if the manifest declares it under queries.
            activity.getPackageManager().getPackageInfo(PAYTM_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onTransactionCancel("Paytm web payment is unavailable", new Bundle());
            return;
        }
        Intent intent = new Intent().setPackage(PAYTM_APP)
                .putExtra("orderId", order.orderId)
                .putExtra("mid", order.mid)
                .putExtra("txnToken", order.txnToken)
                .putExtra("amount", order.amount)
                .putExtra("callbackUrl", order.callbackUrl);
        activity.startActivityForResult(intent, requestCode);
    }
}
