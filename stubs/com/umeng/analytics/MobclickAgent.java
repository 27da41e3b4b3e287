// Stand-in for the UMeng SDK's analytics agent: logs each event, page and session call it is handed.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each method only logs; the real agent records events, pages and sessions and uploads them to
 * UMeng.
 */
public class MobclickAgent {
    public enum PageMode {
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("MobclickAgent", "setPageCollectionMode " + mode);
    }

    public static void setSessionContinueMillis(long millis) {
        Log.i("MobclickAgent", "setSessionContinueMillis " + millis);
    }

    public static void onEventObject(Context context, String id, Map<String, Object> map) {
        Log.i("MobclickAgent", "onEventObject " + context + " " + id + " " + map);
    }

    public static void onPageStart(String pageName) {
        Log.i("MobclickAgent", "onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.i("MobclickAgent", "onPageEnd " + pageName);
    }

    public static void onResume(Context context) {
        Log.i("MobclickAgent", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "onPause " + context);
    }
}
