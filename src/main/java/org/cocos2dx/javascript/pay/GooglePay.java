/*
 * Sells one in-app product through Play Billing, with a single lazily created instance acting as
 * listener for connection, product query, purchase updates and consumption. init builds the client
 * and connects. pay stores the skuId, then queries its details right away if connected, or
 * otherwise reconnects. onBillingSetupFinished marks the client connected and, when a product is
 * pending, queries its details and any existing purchases. Purchases then flow through
 * handlePurchases, which consumes purchased items and reports success with the token data, or
 * reports failure or cancellation.
 */
package org.cocos2dx.javascript.pay;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Common;

public class GooglePay implements BillingClientStateListener, ConsumeResponseListener, PurchasesUpdatedListener, SkuDetailsResponseListener {

    private static GooglePay instance;

    public static GooglePay getInstance() {
        if (instance == null)
            instance = new GooglePay();
        return instance;
    }

    private AppActivity appActivity = null;

    private BillingClient billingClient = null;

    private static String TAG = "====GooglePay";

    private boolean connected = false;
    /**
     * Product waiting for its details query; null means no request is pending.
     * onSkuDetailsResponse clears it, so a second response for the same request does nothing.
     */
    private String skuId = null;

    public static Boolean calling = false;

    /**
     * Always returns true; parse and other exceptions are only printed, so the script layer gets
     * no callback from this method for them.
     */
    public static boolean pay(String orderData) {
        try {
            GooglePay googlePay = GooglePay.getInstance();
            JSONObject params = JSONObject.parseObject(orderData);
            googlePay.skuId = params.getString("skuId");
            Log.d("====", orderData);
            if (googlePay.connected) {              //  已连接则直接查询商品，否则连接成功后再查询
                googlePay.queryDetails();
            } else {
                googlePay.connectGooglePlay();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    //  连接 GooglePlay Service
    private void connectGooglePlay() {
        // This instance receives onBillingSetupFinished and onBillingServiceDisconnected for the
        // connection.
        billingClient.startConnection(this);
    }

    // 查询商品详情
    private void queryDetails() {
        // Queries exactly one product, of type INAPP.
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), this);
    }

    public void init(AppActivity appActivity) {
        this.appActivity = appActivity;

        // The client must exist before pay runs, since connectGooglePlay and queryDetails both use
        // it; purchase updates come back to this instance.
        this.billingClient = BillingClient.newBuilder(appActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        connectGooglePlay();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // With connected false, the next pay reconnects instead of querying directly.
        connected = false;
        Log.d(TAG, "Google play disconnected");
    }

    /**
     * A null result is ignored. An OK result with a non-null list handles each purchase, and an OK
     * result with an empty list does nothing. Any other response, or OK with a null list, reports
     * PAY_FAILED, or PAY_CANCELLED for USER_CANCELED.
     */
    private void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult == null) return;

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            String code = Common.PAY_FAILED;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
                code = Common.PAY_CANCELLED;
            PayUtil.payCallback(code);
        }
    }

    /**
     * Only PURCHASED items are acted on; pending ones produce no callback. Success is reported as
     * soon as consumption starts, without waiting for onConsumeResponse, and carries a JSON string
     * of token, packageName and productId.
     */
    void handlePurchase(Purchase purchase) {
        if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            HashMap<String, String> obj = new HashMap<>();
            obj.put("token", purchase.getPurchaseToken());
            obj.put("packageName", purchase.getPackageName());
            obj.put("productId", purchase.getSku());

            billingClient.consumeAsync(consumeParams, this);
            PayUtil.payCallback(Common.PAY_SUCCESS, JSON.toJSONString(obj));
        }
    }

    /**
     * Does nothing when not connected; otherwise the synchronous query result goes through
     * handlePurchases, so owned purchases are consumed and reported.
     */
    public void queryPurchases() {
        if (!connected) return;
        Purchase.PurchasesResult queried = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        handlePurchases(queried.getBillingResult(), queried.getPurchasesList());
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A non-OK setup leaves connected false and reports nothing, and any pending skuId stays
        // set.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            this.connected = true;
            if (skuId != null) {
                queryDetails();
                queryPurchases();
            }
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (skuId == null) return;
        skuId = null;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Each returned detail launches a billing flow; an OK response with an empty list
            // launches nothing and reports nothing.
            for (SkuDetails skuDetails : skuDetailsList) {
                GooglePay.getInstance().launchBill(skuDetails);
            }
        } else {
            PayUtil.payCallback(Common.PAY_FAILED);
        }
    }

    private void launchBill(SkuDetails skuDetails) {
        // Build the flow params for skuDetails and launch the billing flow.
        BillingFlowParams billingParams =
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        int responseCode = billingClient.launchBillingFlow(appActivity, billingParams).getResponseCode();
        // A refused launch reports PAY_CANCELLED for USER_CANCELED and PAY_FAILED for any other
        // code; after an OK launch the outcome arrives through onPurchasesUpdated.
        if (responseCode != BillingClient.BillingResponseCode.OK)
            PayUtil.payCallback(BillingClient.BillingResponseCode.USER_CANCELED == responseCode ? Common.PAY_CANCELLED : Common.PAY_FAILED);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        handlePurchases(billingResult, purchases);
    }

    /**
     * The consume result is ignored; success was already reported in handlePurchase.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult,  String purchaseToken) {
    }


    /**
     * Only clears the calling flag; billing outcomes arrive through onPurchasesUpdated.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GooglePay.calling = false;
    }
}
