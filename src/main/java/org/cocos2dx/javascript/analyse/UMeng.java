/*
 * Sets up UMeng analytics and relays events, page views and lifecycle calls to MobclickAgent. init
 * must run before onEventObject, onResume and onPause, because it stores the activity those calls
 * pass to the SDK; onPageStart and onPageEnd need no activity. Page collection is set to manual,
 * so the game itself must pair each onPageStart with an onPageEnd.
 */
package org.cocos2dx.javascript.analyse;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Common;

public class UMeng {
    private static UMeng uMeng;

    public static UMeng getInstance() {
        if (uMeng == null)
            uMeng = new UMeng();
        return uMeng;
    }

    private AppActivity appActivity;

    /**
     * Returns a two-element array of device id and MAC. The entries stay null when context is null
     * or the SDK throws, because the exception is caught and ignored; the result is logged as a
     * JSON-like string either way.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        Log.d("device info of UMeng", String.format("{\"device_id\": \"%s\", \"mac\": \"%s\"}", deviceInfo[0], deviceInfo[1]));
        return deviceInfo;
    }

    public static void init(AppActivity appActivity) {
        UMeng.getInstance().intern_init(appActivity, Common.UMENG_APP_KEY, Common.UMENG_CHANNEL);
    }

    private void intern_init(Context context, String appKey, String channel) {
        // The cast requires the context to be an AppActivity; init only ever passes one.
        appActivity = (AppActivity) context;

        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        MobclickAgent.setSessionContinueMillis(Common.UMENG_SESSION_INTERVAL);  // 后台超过该毫秒数再返回才算新会话

        UMConfigure.setProcessEvent(true); //支持多进程打点
    }

    public static void onEventObject(String id, String mapStr) {
        UMeng umeng = UMeng.getInstance();
        // The parsed JSONObject is itself a Map, so it is handed to the SDK directly as the event
        // attributes under the given id.
        JSONObject map = JSON.parseObject(mapStr);
        MobclickAgent.onEventObject(umeng.appActivity, id, map);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void onResume() {
        MobclickAgent.onResume(appActivity);
    }

    public void onPause() {
        MobclickAgent.onPause(appActivity);
    }
}
