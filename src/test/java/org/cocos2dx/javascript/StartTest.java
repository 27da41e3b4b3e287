/*
 * Checks what launching AppActivity sets up. The Umeng config log carries the app key, AppsFlyer
 * reports an organic install, and Kochava is configured with its app id. It also checks that a pay
 * result reaches the engine as a Native.payCallback script.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.pay.PayUtil;
import org.junit.Test;

public class StartTest extends StartedApp {

    @Test
    public void startInitsTheModulesAndHandsScriptsToTheEngine() {
        assertTrue(logs("UMConfigure").get(0).contains(Common.UMENG_APP_KEY));
        assertTrue(logs("====AppsFlyer====").contains("attribute: af_status = Organic"));

        PayUtil.payCallback(Common.PAY_SUCCESS);
        assertEquals("Native.payCallback(\"{\\\"code\\\":\\\"3\\\"}\");", lastScript());
    }

    @Test
    public void kochavaIsConfiguredAtStart() {
        assertEquals("configure " + Common.KOCHAVA_APP_ID, logs("Tracker").get(0));
    }
}
