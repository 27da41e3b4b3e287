/*
 * Lazily created holder that configures the Kochava tracker with the app GUID from Common when
 * init receives the activity; it offers no other calls.
 */
package org.cocos2dx.javascript.analyse;

import com.kochava.base.Tracker;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Common;

public class Kochava {
    private static Kochava instance;

    public static Kochava getInstance() {
        if (instance == null)
            instance = new Kochava();

        return instance;
    }

    private AppActivity appActivity = null;

    public void init(AppActivity appActivity) {
        this.appActivity = appActivity;

        Tracker.configure(new Tracker.Configuration(appActivity)
                .setAppGuid(Common.KOCHAVA_APP_ID));
    }
}
