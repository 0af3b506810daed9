// Stand-in for the game center SDK's logger: writes to the Android log.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {
    public static final String DEF_TAG = "MiGameSDK";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
