/*
 * Turns the result of a readiness check task into a listener call: onReady for a true result, and
 * onNotReady for false or for a failed task.
 */
package app.gpay;

import com.cashfree.pg.ui.gpay.GpayReadinessListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GpayCheckCallback implements OnCompleteListener<Boolean> {
    public final GpayReadinessListener listener;

    public GpayCheckCallback(GpayReadinessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        try {
            // getResult rethrows a task failure as a RuntimeException, so failures land in the
            // catch; a null result fails when unboxed and is caught the same way.
            if (task.getResult(RuntimeException.class)) {
                this.listener.onReady();
            } else {
                this.listener.onNotReady();
            }
        } catch (RuntimeException e) {
            this.listener.onNotReady();
        }
    }
}
