/*
 * Static helpers for the game layer: evaluating JS on the Cocos GL thread, clipboard writes on the
 * UI thread, channel and locale queries, free storage, lenient JSON parsing and opening a store
 * page. Each helper that needs a context takes it from Cocos2dxActivity.getContext().
 */
package cn.lanvibex;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    public static void callJSfromJava(String jscall) {
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        // The script is queued to the GL thread, so it runs after this returns, and callers on any
        // thread, such as SDK listeners, can use it.
        activity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(jscall));
    }

    public static void setClipboard(String text) {
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("神行少女", text);
            clipboard.setPrimaryClip(clip);
        });
    }

    public static String getChannel() {
        return ChannelConfig.channel;
    }

    public static String getShell() {
        return ChannelConfig.shell;
    }

    public static String getSystemLocale() {
        return Locale.getDefault().toString();
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static float getFreeDiskSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Returns decimal megabytes available on the data partition: 2,000,000 free blocks of 4096
        // bytes give 8,192,000,000 bytes, returned as 8192.0.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1000000f;
    }

    public static JSONObject stringToJSONObject(String json) {
        // Null, empty or unparsable input all give an empty object, so callers never get null.
        if (json == null || json.length() <= 0) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public static boolean openAppPageInMarket(String market, String marketAppPage) {
        try {
            Uri uri = Uri.parse(marketAppPage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the market package stops any other app from handling it,
            // and any exception, such as no matching activity, returns false.
            intent.setPackage(market);
            Cocos2dxActivity.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
