// Stand-in for the Cashfree SDK's order payment screen: Cashfree's order service can't be had,
// so creating an order ends the payment unpaid.
package app.payment.sdk.checkout;

import android.os.Bundle;

import app.checkout.CheckoutActivity;
import app.gpay.GpayUtils;

public class OrderPaymentActivity extends CheckoutActivity {
    public String orderType;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        orderType = orderDetails.get("orderType");
    }

    public void createOrder(String orderType) {
        responseHandler.cancelPayment(this);
    }

    public void failureResponse(String message, boolean flag) {
        GpayUtils.finishWithFailure(this, message);
    }
}
