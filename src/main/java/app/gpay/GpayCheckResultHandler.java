package app.gpay;

import app.payment.sdk.checkout.OrderPaymentActivity;

import com.cashfree.pg.ui.gpay.GooglePayActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GpayCheckResultHandler implements OnCompleteListener<Boolean> {

    public final GooglePayActivity activity;

    public GpayCheckResultHandler(GooglePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        try {
            if (task.getResult(RuntimeException.class)) {
                OrderPaymentActivity paymentActivity = activity;
                String tag = GooglePayActivity.TAG;
                paymentActivity.createOrder(paymentActivity.orderType);
            } else {
                OrderPaymentActivity paymentActivity = activity;
                String tag = GooglePayActivity.TAG;
                paymentActivity.failureResponse("Either you don't have gpay app or it has not been configure with your bank",false);
            }
        } catch (RuntimeException e) {
            OrderPaymentActivity paymentActivity = activity;
            String tag = GooglePayActivity.TAG;
            paymentActivity.failureResponse("Unknown Error Occurred.", false);
        }
    }
}
