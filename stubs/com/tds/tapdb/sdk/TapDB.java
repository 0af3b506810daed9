// Replacement for the TapDB analytics SDK, whose server can't be had here. init keeps the client,
// channel and version, setUser and its setters keep the current user, and each report is written
// as one JSON line to the Android log under TAG, which stands for TapDB's server.
package com.tds.tapdb.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TapDB {
    public static final String TAG = "TapDB";

    private static String clientId;
    private static String channel;
    private static String gameVersion;
    private static String user;
    private static Integer level;
    private static String server;
    private static String name;

    /**
     * Context and isCN are ignored in this stub; the real TapDB.init uses the context to start the
     * SDK and isCN to choose its region.
     */
    public static void init(Context context, String clientId, String channel, String gameVersion,
                            boolean isCN) {
        TapDB.clientId = clientId;
        TapDB.channel = channel;
        TapDB.gameVersion = gameVersion;
    }

    public static void setUser(String userId, JSONObject properties) {
        clearUser();
        user = userId;
    }

    public static void clearUser() {
        user = null;
        level = null;
        server = null;
        name = null;
    }

    public static void setLevel(int level) {
        TapDB.level = level;
    }

    public static void setServer(String server) {
        TapDB.server = server;
    }

    public static void setName(String name) {
        TapDB.name = name;
    }

    public static void trackEvent(String event, JSONObject properties) {
        report(event, properties);
    }

    public static void deviceUpdate(JSONObject properties) {
        report("#device_update", properties);
    }

    public static void userInitialize(JSONObject properties) {
        report("#user_initialize", properties);
    }

    public static void userUpdate(JSONObject properties) {
        report("#user_update", properties);
    }

    private static void report(String what, JSONObject properties) {
        try {
            JSONObject line = new JSONObject()
                    .put("type", what)
                    .put("properties", properties)
                    .put("client", clientId)
                    .put("channel", channel)
                    .put("version", gameVersion);
            if (user != null) {
                line.put("user", new JSONObject().put("id", user).put("level", level)
                        .put("server", server).put("name", name));
            }
            Log.i(TAG, line.toString());
        } catch (JSONException e) {
            Log.e(TAG, "report " + what, e);
        }
    }
}
