/*
 * Lets the page ask for the OTP screen. When the host activity's OTP handler is enabled, it posts
 * a ShowOtpScreenTask carrying both flags to the main thread after a 100 ms delay; otherwise it
 * does nothing.
 */
package app.bridge.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.payment.sdk.checkout.web.ShowOtpScreenTask;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

/**
 * JavaScript bridge that lets the web page request the OTP screen.
 */
public class OtpJsBridge {
    public OtpBridgeHost host;

    public OtpJsBridge(OtpBridgeHost host) {
        this.host = host;
    }

    @JavascriptInterface
    public void showOTPScreen(int cvvNeeded, int goToNetBanking) {
        // The host must be a CFPaymentActivity, or this cast throws.
        CFPaymentActivity activity = (CFPaymentActivity) host;
        if (!activity.otpHandler.isEnabled()) {
            return;
        }

        // Posting to the main looper moves the work off the JavaScript bridge thread, where view
        // changes are not allowed.
        new Handler(Looper.getMainLooper()).postDelayed(new ShowOtpScreenTask(activity, cvvNeeded, goToNetBanking), 100);
    }
}
