/*
 * Declares the four page actions that JsActionForwarder relays from JavaScript.
 */
package app.bridge.js;

public interface JsActionListener {
    void onCustIDValueChange(String data);

    void showCustIdUI(String mobileNumber);

    void loginTriggered();

    void hideActionUI();
}
