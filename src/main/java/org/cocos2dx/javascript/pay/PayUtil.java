/*
 * Carries payment results to the script layer. Each payCallback builds a map with "code", and
 * optionally "data", serialises it to JSON and runs Native.payCallback through the activity
 * returned by AppActivity.getContext(). parseUrl splits a URL query for PayActivity.
 */
package org.cocos2dx.javascript.pay;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

public class PayUtil {

    private static void callJs(HashMap<String, String> data) {
        AppActivity activity = (AppActivity) AppActivity.getContext();
        activity.executeJsCode("Native.payCallback", JSON.toJSONString(data));
    }

    /**
     * Example: "a?x=1&y=2" gives {x=1, y=2}. Pieces without "=" are skipped, and "x=a=b" keeps
     * only a. With no "?", indexOf gives -1, so the whole string is parsed.
     */
    public static HashMap<String, String> parseUrl(String url) {
        HashMap<String, String> result = new HashMap<>();
        int index = url.indexOf("?");
        String params = url.substring(index + 1);
        String[] paramList = params.split("&");
        for (String param : paramList) {
            if (param.contains("=")) {
                String[] key_value = param.split("=");
                result.put(key_value[0], key_value[1]);
            }
        }
        return result;
    }

    public static void payCallback(String code) {
        HashMap<String, String> data = new HashMap<>();
        data.put("code", code);
        PayUtil.callJs(data);
    }

    /**
     * obj is already a JSON string, so it is nested as a string value, not as an object.
     */
    public static void payCallback(String code, String obj) {
        HashMap<String, String> data = new HashMap<>();
        data.put("code", code);
        data.put("data", obj);
        PayUtil.callJs(data);
    }
}
