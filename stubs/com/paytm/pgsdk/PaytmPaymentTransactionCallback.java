// Stand-in for the Paytm SDK's payment callback.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle inResponse);

    void clientAuthenticationFailed(String inErrorMessage);

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);

    void networkNotAvailable();

    void onBackPressedCancelTransaction();

    void someUIErrorOccurred(String inErrorMessage);
}
