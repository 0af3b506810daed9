package cn.lanvibex;

import com.tds.tapdb.sdk.TapDB;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class TapStats {

    public static void initWithVersion(String gameVersion) {
        // The channel passed here is the same value that Tools.getChannel returns.
        TapDB.init(Cocos2dxActivity.getContext(), "YOUR_TAPDB_CLIENT_ID", ChannelConfig.channel, gameVersion, true);
    }

    public static void deviceUpdate(String v) {
        // Empty or malformed JSON becomes an empty object, so the call still goes through with no
        // properties.
        TapDB.deviceUpdate(Tools.stringToJSONObject(v));
    }

    public static void trackEvent(String s1, String s2) {
        TapDB.trackEvent(s1, Tools.stringToJSONObject(s2));
    }

    public static void userLogin(String v) {
        // The user is set with no extra properties.
        TapDB.setUser(v, new JSONObject());
    }

    public static void userInitialize(String v) {
        TapDB.userInitialize(Tools.stringToJSONObject(v));
    }

    public static void userLoginOut() {
        TapDB.clearUser();
    }

    public static void userUpdate(String v) {
        TapDB.userUpdate(Tools.stringToJSONObject(v));
    }

    public static void setUserLevel(int value) {
        TapDB.setLevel(value);
    }

    public static void setUserServer(String v) {
        TapDB.setServer(v);
    }

    public static void setUserName(String v) {
        TapDB.setName(v);
    }
}
