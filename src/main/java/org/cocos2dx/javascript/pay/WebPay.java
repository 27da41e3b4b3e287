/*
 * Opens PayActivity with the payment URL in its "data" extra. init must store the activity first,
 * because pay starts the new activity from it. The result comes back through PayActivity's
 * callback, not through this class.
 */
package org.cocos2dx.javascript.pay;

import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;

public class WebPay {
    private static WebPay instance;

    public static WebPay getInstance() {
        if (instance == null)
            instance = new WebPay();
        return instance;
    }

    private AppActivity appActivity = null;

    public static void pay(String url) {
        WebPay webPay = WebPay.getInstance();
        Intent intent = new Intent(webPay.appActivity, PayActivity.class);
        intent.putExtra("data", url);
        webPay.appActivity.startActivity(intent);
    }

    public void init(AppActivity appActivity) {
        this.appActivity = appActivity;
    }
}
