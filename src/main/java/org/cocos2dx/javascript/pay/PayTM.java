/*
 * Launches a Paytm transaction from a JSON order and reports the result through
 * PayUtil.payCallback. init must store the activity first. pay sets the calling flag and starts
 * the transaction with PAYTM_REQUEST_CODE. Results can arrive through the callback object passed
 * to TransactionManager or through onActivityResult, and each of those paths calls payCallback.
 */
package org.cocos2dx.javascript.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Common;

public class PayTM {

    private static PayTM instance;

    private static String TAG = "====payTM";

    private AppActivity appActivity = null;
    public static boolean calling = false;

    public static PayTM getInstance() {
        if (instance == null)
            instance = new PayTM();
        return instance;
    }

    /**
     * Request code passed to startTransaction; onActivityResult compares against it.
     */
    public static int PAYTM_REQUEST_CODE = 99;

    private void launchPay(String str_param) {

        // Reads orderId, mid, token, amount and backUrl; missing keys reach PaytmOrder as null.
        JSONObject params = JSONObject.parseObject(str_param);

        String orderId = params.getString("orderId");
        String mid = params.getString("mid");
        String txnToken = params.getString("token");
        String amount =  params.getString("amount");
        String callBackUrl = params.getString("backUrl");

        PaytmOrder order = new PaytmOrder(orderId,mid,txnToken,amount,callBackUrl);
        TransactionManager transactionManager = new TransactionManager(order, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                // Reports PAY_SUCCESS for any response bundle; the bundle is only shown in a
                // toast.
                Toast.makeText(appActivity, "Payment Transaction response " + inResponse.toString(), Toast.LENGTH_LONG).show();
                PayUtil.payCallback(Common.PAY_SUCCESS);
            }

            // Authentication failure, no network and UI errors report PAY_FAILED; cancel and back
            // press report PAY_CANCELLED.
            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                PayUtil.payCallback(Common.PAY_FAILED);
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                PayUtil.payCallback(Common.PAY_CANCELLED);
            }

            @Override
            public void networkNotAvailable() {
                PayUtil.payCallback(Common.PAY_FAILED);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                PayUtil.payCallback(Common.PAY_CANCELLED);
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                PayUtil.payCallback(Common.PAY_FAILED);
            }
        });

        transactionManager.startTransaction(appActivity, PAYTM_REQUEST_CODE);

    }

    public static boolean pay(String orderData) {
        PayTM.calling = true;
        PayTM.getInstance().launchPay(orderData);
        return true;
    }

    public void init(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    /**
     * Clears the flag whatever the result. A result with request code 99 and non-null data reports
     * PAY_SUCCESS; any other request code or null data reports PAY_FAILED.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayTM.calling = false;
        String code = Common.PAY_FAILED;
        if (requestCode == PayTM.PAYTM_REQUEST_CODE && data != null) {
            Toast.makeText(appActivity, data.getStringExtra("nativeSdkForMerchantMessage")
                    + data.getStringExtra("response"), Toast.LENGTH_SHORT).show();
            code = Common.PAY_SUCCESS;
        }
        PayUtil.payCallback(code);
    }
}
