// Stand-in for the Cocos2d-x engine's JavaScript bridge: there are no game scripts to run here,
// so it logs each script that the game would evaluate.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
