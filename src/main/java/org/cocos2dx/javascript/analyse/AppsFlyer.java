/*
 * Forwards analytics events from the game's script layer to the AppsFlyer SDK through one lazily
 * created shared instance. init must run first: it stores the activity that every later logEvent
 * call passes as context, registers a listener that only logs attribution results, and starts the
 * SDK. recordEvent parses a JSON string holding value, type and id and logs it under that type.
 * recordPurchase and recordWithdraw both go through recordRevenue, which turns the value into a
 * signed integer amount and picks the event name from its sign.
 */
package org.cocos2dx.javascript.analyse;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Common;

public class AppsFlyer {

    private static AppsFlyer instance;

    private static String TAG = "====AppsFlyer====";

    private AppActivity appActivity = null;

    public static AppsFlyer getInstance() {
        if (instance == null)
            instance = new AppsFlyer();

        return instance;
    }

    /**
     * Returns null, after a warning, when any of the three keys is missing, so callers must check
     * for null. Present keys are read with getString, so {"value":5} is stored as "5".
     */
    private Map<String, Object> parseParams(String paramsStr) {
        JSONObject params = JSONObject.parseObject(paramsStr);

        String eventValueStr = params.getString("value");
        String eventType = params.getString("type");
        String eventId = params.getString("id");
        if (eventValueStr == null || eventType == null || eventId == null) {
            Log.w(TAG, "AppsFlyer.recordEvent: There is something wrong with params.");
            return null;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(Common.EVENT_VALUE, eventValueStr);
        paramsMap.put(Common.EVENT_ID, eventId);
        paramsMap.put(Common.EVENT_TYPE, eventType);

        return paramsMap;
    }

    /**
     * The whole map, including the type entry, is sent as the event values, and the type also
     * serves as the event name.
     */
    private void record(Map<String, Object> params) {
        String eventType = (String) params.get(Common.EVENT_TYPE);
        Log.d(TAG, params.toString());
        AppsFlyerLib.getInstance().logEvent(appActivity, eventType, params);
    }

    /**
     * Always returns true; malformed params only produce the warning from parseParams and log
     * nothing.
     */
    public static boolean recordEvent(String paramsStr) {
        Map<String, Object> params = getInstance().parseParams(paramsStr);
        if (params != null) {
            getInstance().record(params);
        }
        return true;
    }

    /**
     * Takes the same path as recordWithdraw, so the sign of the value, not the entry point,
     * decides the event name.
     */
    public static boolean recordPurchase(String paramsStr) {
        getInstance().recordRevenue(paramsStr);
        return true;
    }

    private void recordRevenue(String paramsStr) {
        Map<String, Object> params = parseParams(paramsStr);
        if (params != null) {
            String eventType = null;
            // parseParams stores the value as a string
            int eventValue = Integer.parseInt((String) params.get(Common.EVENT_VALUE));
            // Worked cases: "120" logs PURCHASE with revenue 120, "-50" logs "cancel_purchase"
            // with revenue -50, and "0" logs nothing; a non-integer value such as "1.5" makes
            // parseInt throw NumberFormatException to the caller.
            if (eventValue == 0)
                return;
            else if (eventValue > 0)
                eventType = AFInAppEventType.PURCHASE;
            else if (eventValue < 0)
                eventType = "cancel_purchase";
            Map<String, Object> eventValues = new HashMap<>() ;
            String contentId = (String) params.get(Common.EVENT_ID);
            String contentType = (String) params.get(Common.EVENT_TYPE);
            // Revenue is stored as an Integer, unlike recordEvent, which passes the value on as a
            // string.
            eventValues.put(AFInAppEventParameterName.REVENUE, eventValue);
            eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, contentType);
            eventValues.put(AFInAppEventParameterName.CONTENT_ID, contentId);
            AppsFlyerLib.getInstance().logEvent(appActivity, eventType, eventValues);
        }
    }

    public static boolean recordWithdraw(String paramsStr) {
        getInstance().recordRevenue(paramsStr);
        return true;
    }

    public void init(AppActivity appActivity) {
        this.appActivity = appActivity;

        // Attribution and conversion results are only written to the log; nothing is passed back
        // to the game.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        // The SDK is initialised with the dev key and listener before start is called, and both
        // calls use the same activity.
        AppsFlyerLib.getInstance().init(Common.AF_DEV_KEY, conversionListener, appActivity);
        AppsFlyerLib.getInstance().start(appActivity);
    }
}
