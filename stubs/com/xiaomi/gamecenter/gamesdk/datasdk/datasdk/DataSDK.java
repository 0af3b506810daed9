// Replacement for the game center SDK's data-report library, whose server can't be had here. It
// keeps the header and the trace id, and send writes each report as one JSON line to the Android
// log under TAG, which stands for the server.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.UUID;

public class DataSDK {
    public static final String TAG = "DataSDK";

    private static boolean logEnabled;
    private static Runnable headerCallback;
    private static HBean header;
    private static String traceId;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** The callback runs before each report, to bring the header up to date. */
    public static void initHeader(Runnable callback) {
        headerCallback = callback;
    }

    public static void initDataSDK(Context context, HBean hBean) {
        header = hBean;
        if (logEnabled) {
            Log.d(TAG, "init " + context);
        }
    }

    public static HBean getHeader() {
        return header;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static void send(PageBean page, PageBean lastPage, Collection<PageBean> pages,
                            EventBean event) {
        try {
            headerCallback.run();
            JSONObject line = new JSONObject()
                    .put("header", json(header))
                    .put("traceId", traceId)
                    .put("page", json(page))
                    .put("lastPage", json(lastPage))
                    .put("pages", json(pages))
                    .put("event", json(event));
            Log.i(TAG, line.toString());
        } catch (Exception e) {
            Log.e(TAG, "send", e);
        }
    }

    /** A bean's fields, a collection's elements, or the plain value itself. */
    private static Object json(Object value) throws Exception {
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object element : (Collection<?>) value) {
                array.put(json(element));
            }
            return array;
        }
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean) {
            return value;
        }
        JSONObject object = new JSONObject();
        for (Field field : value.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                object.put(field.getName(), json(field.get(value)));
            }
        }
        return object;
    }
}
