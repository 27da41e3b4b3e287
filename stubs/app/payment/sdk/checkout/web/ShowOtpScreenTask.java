// Stand-in for the Cashfree SDK's OTP screen: a plain dialog saying what it asks for.
package app.payment.sdk.checkout.web;

import android.app.Activity;
import android.app.AlertDialog;

public class ShowOtpScreenTask implements Runnable {
    private final Activity activity;
    private final int cvvNeeded;
    private final int goToNetBanking;

    public ShowOtpScreenTask(Activity activity, int cvvNeeded, int goToNetBanking) {
        this.activity = activity;
        this.cvvNeeded = cvvNeeded;
        this.goToNetBanking = goToNetBanking;
    }

    @Override
    public void run() {
        String message = "Enter the OTP" + (cvvNeeded == 1 ? " and the CVV" : "")
                + (goToNetBanking == 1 ? ", or pay by net banking" : "");
        new AlertDialog.Builder(activity).setTitle("OTP").setMessage(message).setPositiveButton("OK", null).show();
    }
}
