/*
 * Exercises the pay routes the game can call and reads each outcome from the Native.payCallback
 * script the engine last received. Google Play goes through BillingClient, which answers unpaid
 * until setPaying(true) and keeps bought items until they are consumed. Paytm depends on whether a
 * package named net.one97.paytm is installed and on the result handed back to AppActivity. Web pay
 * opens PayActivity, whose WebView client finishes it once a URL carries the back-to-game marker.
 * PayUtil.parseUrl is checked on its own.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.indian.sweetrummy.R;

import java.util.HashMap;

import org.cocos2dx.javascript.pay.GooglePay;
import org.cocos2dx.javascript.pay.PayActivity;
import org.cocos2dx.javascript.pay.PayTM;
import org.cocos2dx.javascript.pay.PayUtil;
import org.cocos2dx.javascript.pay.WebPay;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PaymentTest extends StartedApp {

    /**
     * Turns a script into its JSON payload. For example, Native.payCallback("{\"code\":\"3\"}");
     * loses the prefix and the trailing ); and is wrapped as ["{\"code\":\"3\"}"]. Parsing that as
     * a String array undoes the escaping, which gives {"code":"3"}.
     */
    private static JSONObject payCallback(String script) {
        String prefix = "Native.payCallback(";
        return JSON.parseObject(JSON.parseObject("[" + script.substring(prefix.length(), script.length() - 2) + "]", String[].class)[0]);
    }

    @After
    public void storeAnswersUnpaid() {
        // The paying flag is static, so without this reset a paid test would leave the store
        // paying for the tests that follow.
        BillingClient.setPaying(false);
    }

    @Test
    public void googlePlayUnpaidOrPaidAndConsumed() {
        GooglePay.pay("{\"skuId\":\"gold_100\"}");
        assertEquals("0", payCallback(lastScript()).getString("code"));

        BillingClient.setPaying(true);
        GooglePay.pay("{\"skuId\":\"gold_100\"}");
        JSONObject paid = payCallback(lastScript());
        assertEquals("3", paid.getString("code"));
        JSONObject purchase = JSON.parseObject(paid.getString("data"));
        assertEquals("com.indian.sweetrummy", purchase.getString("packageName"));
        assertEquals("gold_100", purchase.getString("productId"));
        assertFalse(purchase.getString("token").isEmpty());

        // Consumed: no purchase is left to hand over again
        GooglePay.getInstance().queryPurchases();
        // The two scripts are the unpaid callback and the paid one; the query after consuming adds
        // none.
        assertEquals(2, scripts().size());
    }

    @Test
    public void paytmWithoutOrWithItsApp() {
        String order = "{\"orderId\":\"o-1\",\"mid\":\"m-1\",\"token\":\"t-1\",\"amount\":\"100\",\"backUrl\":\"https://game.example/back\"}";
        PayTM.pay(order);
        assertEquals("0", payCallback(lastScript()).getString("code"));

        // Registering a package under Paytm's name is what makes PayTM.pay start that app, where
        // before it answered code 0.
        PackageInfo paytm = new PackageInfo();
        paytm.packageName = "net.one97.paytm";
        shadowOf(activity.getPackageManager()).installPackage(paytm);
        PayTM.pay(order);
        Intent started = nextStarted();
        assertEquals("net.one97.paytm", started.getPackage());
        assertEquals("t-1", started.getStringExtra("txnToken"));
        // The result goes back through AppActivity as Android would deliver it, and a TXN_SUCCESS
        // status in the response becomes code 3.
        answer(started, Activity.RESULT_OK, new Intent().putExtra("response", "{\"STATUS\":\"TXN_SUCCESS\"}"));
        assertEquals("3", payCallback(lastScript()).getString("code"));

        PayTM.pay(order);
        // A cancelled Paytm screen with no data gives code 1.
        answer(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals("1", payCallback(lastScript()).getString("code"));
    }

    @Test
    public void webPayEndsOnTheBackToGameUrl() {
        WebPay.pay("https://pay.example/order/1");
        Intent started = nextStarted();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        WebView webView = pay.findViewById(R.id.id_webView);
        assertEquals("https://pay.example/order/1", shadowOf(webView).getLastLoadedUrl());

        // A URL without the back-to-game marker stays in the WebView, so false is returned and the
        // activity keeps running.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example/step2"));
        assertFalse(pay.isFinishing());
        // A URL with the marker is taken over. The activity finishes, and the resultStatus of 3 in
        // its query comes back as code 3.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example/" + Common.BACK_2_SWEET_RUMMY + "?orderId=1&resultStatus=3"));
        assertTrue(pay.isFinishing());
        assertEquals("3", payCallback(lastScript()).getString("code"));
    }

    @Test
    public void parseUrlKeepsTheQueryPairs() {
        // The bare "flag" has no value, so it is not kept, which leaves two pairs.
        HashMap<String, String> pairs = PayUtil.parseUrl("https://pay.example/back2SweetRummy?resultStatus=1&orderId=o-1&flag");
        assertEquals(2, pairs.size());
        assertEquals("1", pairs.get("resultStatus"));
        assertEquals("o-1", pairs.get("orderId"));
        // A URL with no query gives an empty map, not null.
        assertTrue(PayUtil.parseUrl("https://pay.example/back2SweetRummy").isEmpty());
    }
}
