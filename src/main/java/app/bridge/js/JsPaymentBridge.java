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
        Object payload;
        HashMap<String, String> map = new HashMap();
        try {
            JSONObject jsonObj = new JSONObject(response);
            Iterator<?> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (key != null) {
                    payload = jsonObj.get(key);
                    map.put(key, String.valueOf(payload));
                }

            }
        } catch (JSONException e) {
            payload = e.toString();
        }

        CFPaymentActivity activity = (CFPaymentActivity) host;
        activity.responseHandler.sendResponse(activity, map);
        activity.logEvents(map.get("txStatus"));
    }

}
