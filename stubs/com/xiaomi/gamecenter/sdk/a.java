// Stand-in for the game center SDK's device identifiers (IMEI hashes, UA, OAID, network). The
// stand-in has no device to read, so they stay empty.
package com.xiaomi.gamecenter.sdk;

public class a {
    public static String d = "";
    public static String f = "";
    public static String g = "";
    public static String i = "";
    public static String j = "";
    public static String m = "";
}
