/*
 * Thin static wrappers that forward game-side analytics calls to TapDB, turning each JSON property
 * string into a JSONObject first.
 */
package cn.lanvibex;

import com.tds.tapdb.sdk.TapDB;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class TapStats {

    public static void initWithVersion(String gameVersion) {
        // Tags the data with the build's channel from ChannelConfig and the version string the
        // caller passes in.
        TapDB.init(Cocos2dxActivity.getContext(), "YOUR_TAPDB_CLIENT_ID", ChannelConfig.channel, gameVersion, true);
    }

    public static void deviceUpdate(String properties) {
        // Null, empty or malformed property strings become an empty object through
        // Tools.stringToJSONObject, so TapDB gets an empty object rather than null.
        TapDB.deviceUpdate(Tools.stringToJSONObject(properties));
    }

    public static void trackEvent(String event, String properties) {
        TapDB.trackEvent(event, Tools.stringToJSONObject(properties));
    }

    public static void userLogin(String userId) {
        // Sets the user id with an empty property object.
        TapDB.setUser(userId, new JSONObject());
    }

    public static void userInitialize(String properties) {
        TapDB.userInitialize(Tools.stringToJSONObject(properties));
    }

    public static void userLoginOut() {
        TapDB.clearUser();
    }

    public static void userUpdate(String properties) {
        TapDB.userUpdate(Tools.stringToJSONObject(properties));
    }

    public static void setUserLevel(int level) {
        TapDB.setLevel(level);
    }

    public static void setUserServer(String server) {
        TapDB.setServer(server);
    }

    public static void setUserName(String name) {
        TapDB.setName(name);
    }
}
