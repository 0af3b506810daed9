// Stand-in for the game center SDK's debug switch: the SDK's own logging is off.
package com.xiaomi.gamecenter.sdk.log;

public class DebugUtils {
    public static boolean a() {
        return false;
    }
}
