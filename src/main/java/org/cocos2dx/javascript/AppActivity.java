/*
 * The main activity of the game. On creation it passes itself to a set of singleton helpers for
 * analytics, payments and other services. It lets Java call a named script function with a string
 * argument on the GL thread, and it forwards activity results and resume and pause events to those
 * helpers. Each payment or login helper receives an activity result only while its static calling
 * flag is set.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import org.cocos2dx.javascript.analyse.AppsFlyer;
import org.cocos2dx.javascript.analyse.Kochava;
import org.cocos2dx.javascript.analyse.UMeng;
import org.cocos2dx.javascript.pay.CashFree;
import org.cocos2dx.javascript.pay.GooglePay;
import org.cocos2dx.javascript.pay.PayTM;
import org.cocos2dx.javascript.pay.WebPay;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidHotfix.getInstance().init(this);
        Facebook.getInstance().init(this);
        FreshChat.getInstance().init(this);
        AppsFlyer.getInstance().init(this);
        Kochava.getInstance().init(this);
        // UMeng is initialised through a static method, but its resume and pause calls go through
        // getInstance.
        UMeng.init(this);
        CashFree.getInstance().init(this);
        GooglePay.getInstance().init(this);
        PayTM.getInstance().init(this);
        WebPay.getInstance().init(this);
    }

    // Calls the scripts' function with the argument as one JavaScript string
    public void executeJsCode(final String function, final String argument) {
        // JSON.toJSONString quotes and escapes the argument, so ("Native.payCallback",
        // "{\"code\":\"3\"}") becomes Native.payCallback("{\"code\":\"3\"}"); and the script
        // receives the JSON as text, not as an object.
        final String script = function + "(" + JSON.toJSONString(argument) + ");";
        // The script is queued for the GL thread, so this method returns before the script runs.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each flag gates one helper, so a result goes to every helper whose flag is set; when no
        // flag is set, only super sees the result.
        if (Facebook.calling)
            Facebook.getInstance().onActivityResult(requestCode, resultCode, data);
        if (CashFree.calling)
            CashFree.getInstance().onActivityResult(requestCode, resultCode, data);
        if (PayTM.calling)
            PayTM.getInstance().onActivityResult(requestCode, resultCode, data);
        if (GooglePay.calling)
            GooglePay.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMeng.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMeng.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy tears the activity down.
        FreshChat.getInstance().unregisterReceiver();
        super.onDestroy();
    }
}
