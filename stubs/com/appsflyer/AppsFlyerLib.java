// Stand-in for the AppsFlyer SDK: start() reports an organic install to the listener given to
// init(); logEvent() logs each event.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
    }

    /**
     * This always reports an organic install at once. AppsFlyer gets conversion data from its
     * servers.
     */
    public void start(Context context) {
        if (listener != null) {
            listener.onConversionDataSuccess(Map.of("af_status", "Organic"));
        }
    }

    public void logEvent(Context context, String eventType, Map<String, Object> values) {
        Log.i("AppsFlyerLib", "logEvent " + eventType + " " + values);
    }
}
