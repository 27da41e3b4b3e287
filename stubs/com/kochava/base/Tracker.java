// Stand-in for the Kochava tracker: logs the app guid it is configured with.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public class Tracker {
    public static void configure(Configuration configuration) {
        // Only logs; the SDK starts tracking here.
        Log.i("Tracker", "configure " + configuration.appGuid);
    }

    public static class Configuration {
        private String appGuid;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }
}
