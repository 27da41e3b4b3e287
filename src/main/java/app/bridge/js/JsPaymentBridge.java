/*
 * Receives the payment result from the page as JSON text. It flattens the top-level fields into a
 * string map, passes that map to the host activity's response handler, and then logs the map's
 * txStatus as an event.
 */
package app.bridge.js;

import android.webkit.JavascriptInterface;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript bridge that receives the payment response from the web page.
 */
public class JsPaymentBridge {
    public PaymentBridgeHost host;

    public JsPaymentBridge(PaymentBridgeHost host) {
        this.host = host;
    }

    @JavascriptInterface
    public void paymentResponse(String response) {
        HashMap<String, String> map = new HashMap();
        // On malformed JSON the map stays empty, and sendResponse then substitutes a FAILED result
        // because txStatus is absent.
        try {
            JSONObject jsonObj = new JSONObject(response);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key != null) {
                    // Nested objects and arrays become their JSON text via String.valueOf, and
                    // JSON null values become the string "null".
                    map.put(key, String.valueOf(jsonObj.get(key)));
                }

            }
        } catch (JSONException e) {
        }

        // The host must be a CFPaymentActivity; any other host throws ClassCastException here.
        CFPaymentActivity activity = (CFPaymentActivity) host;
        activity.responseHandler.sendResponse(activity, map);
        activity.logEvents(map.get("txStatus"));
    }

}
