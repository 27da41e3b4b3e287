/*
 * Robolectric tests on the app that StartedApp starts. They check that the AppsFlyer and UMeng
 * helpers pass events, revenue, page and session calls to their libraries, and that device info is
 * read back. Each check reads the lines that logs(tag) returns for the tag of a library.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.cocos2dx.javascript.analyse.AppsFlyer;
import org.cocos2dx.javascript.analyse.UMeng;
import org.junit.Test;

public class AnalyticsTest extends StartedApp {

    @Test
    public void appsFlyerRecordsEventsAndSkipsBadParams() {
        AppsFlyer.recordEvent("{\"type\":\"login\",\"id\":\"7\",\"value\":\"1\"}");
        assertEquals("logEvent login {eventId=7, eventValue=1, eventType=login}", logs("AppsFlyerLib").get(0));

        // An event without an id is dropped: the library log still holds one entry, and the helper
        // logs a params error.
        AppsFlyer.recordEvent("{\"type\":\"login\",\"value\":\"1\"}");
        assertEquals(1, logs("AppsFlyerLib").size());
        assertTrue(logs("====AppsFlyer====").contains("AppsFlyer.recordEvent: There is something wrong with params."));
    }

    @Test
    public void appsFlyerRevenueTakesItsSign() {
        AppsFlyer.recordPurchase("{\"type\":\"gold\",\"id\":\"p1\",\"value\":\"100\"}");
        AppsFlyer.recordWithdraw("{\"type\":\"cash\",\"id\":\"w1\",\"value\":\"-50\"}");
        // A zero value adds no entry. The two calls that do reach the library are the purchase, as
        // af_purchase with 100, and the withdrawal, as cancel_purchase with -50.
        AppsFlyer.recordPurchase("{\"type\":\"gold\",\"id\":\"p2\",\"value\":\"0\"}");
        assertEquals(2, logs("AppsFlyerLib").size());
        assertTrue(logs("AppsFlyerLib").get(0).startsWith("logEvent af_purchase "));
        assertTrue(logs("AppsFlyerLib").get(0).contains("af_revenue=100"));
        assertTrue(logs("AppsFlyerLib").get(1).startsWith("logEvent cancel_purchase "));
        assertTrue(logs("AppsFlyerLib").get(1).contains("af_revenue=-50"));
    }

    @Test
    public void umengGetsEventsPagesAndTheSession() {
        UMeng.onEventObject("win", "{\"score\":3}");
        UMeng.onPageStart("lobby");
        UMeng.onPageEnd("lobby");
        controller.pause();
        // The indexes start at 3 because entries 0 to 2 are already logged before these calls.
        assertEquals("onEventObject " + activity + " win {\"score\":3}", logs("MobclickAgent").get(3));
        assertEquals("onPageStart lobby", logs("MobclickAgent").get(4));
        assertEquals("onPageEnd lobby", logs("MobclickAgent").get(5));
        assertEquals("onPause " + activity, logs("MobclickAgent").get(6));

        // The device info pairs the ANDROID_ID written here with the second value that the
        // assertion checks.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        String[] info = UMeng.getTestDeviceInfo(activity);
        assertArrayEquals(new String[] {"android-7", "02:00:00:00:00:00"}, info);
    }
}
