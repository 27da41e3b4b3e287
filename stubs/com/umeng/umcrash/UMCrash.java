// Stand-in for the UMeng crash reporter: logs each custom error report it is handed.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(Throwable e, String type) {
        Log.i("UMCrash", "generateCustomLog " + type, e);
    }
}
