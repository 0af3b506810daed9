// Stand-in for the Cocos2d-x JS engine's door: there is no JS engine here, so each script that
// Java sends to the game's scripts is written to the Android log under TAG.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
