/*
 * Exposes the four JsActionListener actions to a WebView's JavaScript and passes each call
 * straight to the wrapped listener, with no checks or thread switching.
 */
package app.bridge.js;

import android.webkit.JavascriptInterface;

public class JsActionForwarder implements JsActionListener {
    /**
     * Must be non-null before the page calls any method, since every method dereferences it.
     */
    public JsActionListener listener;

    public JsActionForwarder(JsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Calls arrive on the WebView's JavaScript bridge thread, not the main thread, so the listener
     * has to switch threads before touching views.
     */
    @Override
    @JavascriptInterface
    public void hideActionUI() {
        listener.hideActionUI();
    }

    @Override
    @JavascriptInterface
    public void loginTriggered() {
        listener.loginTriggered();
    }

    @Override
    @JavascriptInterface
    public void onCustIDValueChange(String data) {
        listener.onCustIDValueChange(data);
    }

    @Override
    @JavascriptInterface
    public void showCustIdUI(String mobileNumber) {
        listener.showCustIdUI(mobileNumber);
    }
}
