// Stand-in for the Cashfree SDK's web checkout screen: a WebView with the payment and OTP bridges
// that loads the stage's checkout page (a setting: Cashfree's server can't be had here).
package com.cashfree.pg.ui.web_checkout;

import android.os.Bundle;
import android.webkit.WebView;

import app.bridge.js.JsPaymentBridge;
import app.bridge.js.OtpBridgeHost;
import app.bridge.js.OtpJsBridge;
import app.bridge.js.PaymentBridgeHost;
import app.checkout.CheckoutActivity;

public class CFPaymentActivity extends CheckoutActivity implements PaymentBridgeHost, OtpBridgeHost {
    public static String PROD_CHECKOUT_URL = "https://checkout.cashfree.invalid/prod";
    public static String TEST_CHECKOUT_URL = "https://checkout.cashfree.invalid/test";

    public final OtpHandler otpHandler = new OtpHandler();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isFinishing()) {
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsPaymentBridge(this), "Android");
        webView.addJavascriptInterface(new OtpJsBridge(this), "OtpBridge");
        setContentView(webView);
        webView.loadUrl("TEST".equals(getStage()) ? TEST_CHECKOUT_URL : PROD_CHECKOUT_URL);
    }

    // Whether the page may ask for the OTP screen
    public static class OtpHandler {
        public boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
