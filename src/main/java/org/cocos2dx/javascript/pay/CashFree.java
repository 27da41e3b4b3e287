/*
 * Starts Cashfree payments in checkout or UPI mode and reports the outcome to the script layer
 * through PayUtil.payCallback. init must store the activity before any payment. payCheckout and
 * payUPI set the static calling flag, parse the JSON order with defaults for optional fields,
 * force portrait while telling the SDK the earlier orientation, and launch the SDK.
 * onActivityResult clears the flag, switches back to landscape and maps the returned txStatus to a
 * Common result code.
 */
package org.cocos2dx.javascript.pay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cashfree.pg.CFPaymentService;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Common;

public class CashFree  {


    enum PaymentMode {
        UPI,
        CHECK_OUT
    }

    private static String PAY_SUCCESS = "SUCCESS";
    private static String PAY_FAILED = "FAILED";
    private static String PAY_CANCELLED = "CANCELLED";
    private static String TOKEN = "token";
    /**
     * Internal map key for the UPI client package; pay removes it before the map reaches the SDK.
     */
    private static String UPI_PACKAGE = "uip_package";
    private String TAG = "====CashFree====";


    private static CashFree instance = null;
    /**
     * Set to true by payCheckout and payUPI, and back to false in onActivityResult.
     */
    public static Boolean calling = false;
    private AppActivity appActivity = null;

    /**
     * Currency, note, phone, email and UPI package get defaults when absent (a missing
     * orderCurrency becomes "INR"); other missing fields stay in the map as null values. The token
     * and UPI package go under internal keys so pay can pull them out.
     */
    private Map<String, String> getInputParams(String str) {
        JSONObject params = JSONObject.parseObject(str);


        String appId = params.getString("appId");
        String orderId = params.getString("orderId");
        String token = params.getString("token");
        String orderAmount = params.getString("orderAmount");
        String orderNote = params.getString("orderNote");
        String customerName= params.getString("nickname");
        String customerPhone = params.getString("phone");
        String customerEmail = params.getString("email");
        String orderCurrency = params.getString("orderCurrency");
        String upiClientPackage = params.getString("upiClientPackage");
        String notifyURL = params.getString("notifyUrl");

        if (orderCurrency == null)
            orderCurrency = "INR";

        if (orderNote == null)
            orderNote = "Order";

        if (customerPhone == null)
            customerPhone = "9000000000";

        if (customerEmail == null)
            customerEmail = "user@mail.example";

        if (upiClientPackage == null)
            upiClientPackage = "";

        Map<String, String> default_params = new HashMap<>();
        default_params.put("appId", appId);

        default_params.put("orderId", orderId);
        default_params.put("orderAmount", orderAmount);
        default_params.put("customerName",customerName);

        default_params.put("orderNote", orderNote);
        default_params.put("customerPhone", customerPhone);
        default_params.put("customerEmail", customerEmail);
        default_params.put("orderCurrency", orderCurrency);
        default_params.put("notifyUrl", notifyURL);
        default_params.put(TOKEN,token);
        default_params.put(UPI_PACKAGE,upiClientPackage);

        return default_params;
    }

    public static CashFree getInstance() {
        if (instance == null){
            instance = new CashFree();
        }
        return instance;
    }

    /**
     * Values passed to setOrientation: PORTRAIT is 0 and LANDSCAPE is 1.
     */
    static Integer PORTRAIT = 0;
    static Integer LANDSCAPE = 1;
    private void pay(PaymentMode mode, String str) {


        String env;
        // The production environment selects the production stage; every other mode uses the test
        // stage.
        if (Common.ENV_MODE.PRODUCTION == Common.ENV) {
            env = Common.STAGE_PROD;
        } else {
            env = Common.STAGE_TEST;
        }

        CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();

        Map<String, String> params = getInputParams(str);
        // Removing these leaves only the order fields in the map sent to the SDK; the token goes
        // as its own argument.
        String token = params.remove(TOKEN);
        String pkg = params.remove(UPI_PACKAGE);

        // The orientation is read before portrait is forced, so the flag below reflects how the
        // game was shown before payment.
        int orientation = appActivity.getRequestedOrientation();
        // switch the game to portrait while paying
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Example: an activity in SENSOR_LANDSCAPE gives flag 1 (LANDSCAPE); portrait and every
        // other value, including unspecified, keep 0 (PORTRAIT).
        int flag = PORTRAIT;
        switch (orientation){
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                flag = LANDSCAPE;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                break;
            default:
                break;
        }

        cfPaymentService.setOrientation(flag);

        switch (mode){
            case UPI:
                // getInputParams turns a missing package into an empty string, so this check
                // passes and selectUpiClient receives that string.
                if(pkg != null)
                    cfPaymentService.selectUpiClient(pkg);
                cfPaymentService.upiPayment(appActivity, params, token, env);
                break;
            case CHECK_OUT:
                cfPaymentService.doPayment(appActivity, params, token, env);
                break;
        }
    }

    public static void payCheckout(String str){
        calling = true;
        getInstance().pay(PaymentMode.CHECK_OUT, str);
    }

    public static void payUPI(String str){
        calling = true;
        getInstance().pay(PaymentMode.UPI, str);
    }

    public void init(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    /**
     * Runs for any requestCode. PAY_RETRY is reported when there is no intent or no extras;
     * otherwise txStatus SUCCESS, FAILED or CANCELLED selects the matching code, and any other
     * status string keeps PAY_RETRY.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        CashFree.calling = false;
        appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        String code = Common.PAY_RETRY;
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key: bundle.keySet()) {
                    // Only string-valued extras are logged.
                    if (bundle.getString(key) != null)
                        Log.d(TAG, key + " : " + bundle.getString(key));
                }
                bundle.putString("code", Common.PAY_SUCCESS);

                String status = bundle.getString("txStatus");
                if (status.equals(PAY_SUCCESS))
                    code = Common.PAY_SUCCESS;
                else if (status.equals(PAY_FAILED))
                    code = Common.PAY_FAILED;
                else if (status.equals(PAY_CANCELLED))
                    code = Common.PAY_CANCELLED;
            }
        }
        PayUtil.payCallback(code);

    }
}
