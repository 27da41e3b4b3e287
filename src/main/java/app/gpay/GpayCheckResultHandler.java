/*
 * Reacts to the readiness check task for a GooglePayActivity. A true result creates the order with
 * the activity's current orderType, false reports the app as missing or not set up, and a failed
 * task reports an unknown error.
 */
package app.gpay;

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
            // Any RuntimeException, whether from getResult or from createOrder itself, goes to the
            // unknown-error path.
            if (task.getResult(RuntimeException.class)) {
                activity.createOrder(activity.orderType);
            } else {
                activity.failureResponse("Either you don't have gpay app or it has not been configure with your bank",false);
            }
        } catch (RuntimeException e) {
            activity.failureResponse("Unknown Error Occurred.", false);
        }
    }
}
