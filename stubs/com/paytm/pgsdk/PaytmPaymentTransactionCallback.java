// Stand-in for the Paytm SDK's payment callback.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void a(Bundle inResponse);

    void b(String networkError);

    void a(String inErrorMessage, Bundle inResponse);

    void a();

    void b();

    void a(String inErrorMessage);
}
