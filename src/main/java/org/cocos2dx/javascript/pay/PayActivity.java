/*
 * Shows a payment page in a WebView. It loads the URL from the "data" extra that WebPay.pay sets
 * and keeps navigation inside the view. When a requested URL contains the return marker from
 * Common, it reads the resultStatus query parameter, passes it to PayUtil.payCallback and closes
 * the activity.
 */
package org.cocos2dx.javascript.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.indian.sweetrummy.R;

import java.util.HashMap;

import org.cocos2dx.javascript.Common;

public class PayActivity extends Activity {

    private void startWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("data");
        WebView webView = findViewById(R.id.id_webView);
        webView.setVisibility(View.VISIBLE);

        //  Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //  Force links and redirects to open in the WebView instead of in a browser
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: a redirect to "…?resultStatus=success&x=1" containing the marker calls
                // payCallback("success"); without a resultStatus parameter the callback receives a
                // null code.
                if (url.contains(Common.BACK_2_SWEET_RUMMY)) {
                    HashMap<String, String> result = PayUtil.parseUrl(url);
                    PayUtil.payCallback(result.get("resultStatus"));
                    finish();
                    return true;
                }
                return false;           //  Load everything else in the WebView
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because startWebView looks up id_webView in it.
        setContentView(R.layout.activity_pay);
        startWebView();
    }

}
