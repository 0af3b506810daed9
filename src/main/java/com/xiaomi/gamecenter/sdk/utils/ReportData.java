/*
 * Collects analytics for the game SDK and hands it to DataSDK. init builds a device and app header
 * once, and startEvent opens a new trace by renewing the trace id, resetting the page queue and
 * caching DataSDK's current header. The many create*Data overloads fill missing arguments with
 * null and post ViewReport, BackReport, ClickReport or AntiReport tasks to one background
 * HandlerThread. As a result, reports run one at a time, in posting order, off the caller's
 * thread. The static fields are shared by every caller, and initHeader reads them to stamp
 * per-report values.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 数据上报工具
 */

public class ReportData {
    static final String TAG = Logger.DEF_TAG + ".ReportData";

    /**
     * Started in the static block and never stopped, so a single looper thread serves every report
     * for the life of the process.
     */
    private static HandlerThread sThread;
    private static Handler mHandler;
    /**
     * Starts at 2 and changes only through startEvent(int), so init uses whatever value is current
     * when it runs.
     */
    private static int sdkType = 2;
    private static String fuid;
    private static String sdkJarVersion;
    private static String gameVersion;
    private static String appId;

    static  {
        sThread = new HandlerThread(TAG);
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }


    static PageBean pb;

    static PageBean lastPb;

    /**
     * Replaced by a new empty queue on every startEvent; a concurrent queue so it can be filled
     * and read from different threads.
     */
    static ConcurrentLinkedQueue<PageBean> plb;

    static EventBean eb;

    /**
     * Set only by startEvent from DataSDK.getHeader(); it stays null until startEvent has run.
     */
    static HBean header;


    /**
     * 初始化DataSdk
     * @param context
     */
    public static void init(final Application context, String devAppId, String sdkJarVersion, String gameVersion, String appId) {
        // A local object, separate from the static header field; it is what gets passed to
        // DataSDK.initDataSDK.
        HBean header = new HBean();
        try{
            DataSDK.setLogEnabled(DebugUtils.a());
            DataSDK.initHeader(new HeaderUpdater());
            header.setSdkType(sdkType);  //sdk类型
            header.setAndroid(Build.VERSION.RELEASE);  //android 版本
            OSUtils.ROM rom = OSUtils.getRom();
            // Builds "name|base|version", dropping the base part when it is negative and the
            // version part when it is null; for example, base -1 and version null give just the
            // ROM name.
            header.setOs(rom.name() +
                    (rom.getBaseVersion() < 0? "": "|" + rom.getBaseVersion()) +
                    (rom.getVersion() != null? "|" + rom.getVersion(): ""));// 系统类型信息：ROM名|主版本|版本号
            Locale locale = context.getResources().getConfiguration().locale;
            header.setLang(locale.getLanguage());  //系统的语言类型
            header.setRegion(locale.getCountry());
            header.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)); //手机时区
            header.setImeiMd5(com.xiaomi.gamecenter.sdk.a.f);
            header.setImeiSha1(com.xiaomi.gamecenter.sdk.a.d);
            header.setImeiSha2(com.xiaomi.gamecenter.sdk.a.i);
            header.setUa(com.xiaomi.gamecenter.sdk.a.g);
            header.setOaid(com.xiaomi.gamecenter.sdk.a.m);
            //开发者 app_id
            header.setDevAppId(devAppId);
            //SDK Jar 包的版本号
            header.setSdkJarVersion(sdkJarVersion);
            header.setSdkServiceVersion(gameVersion);
            // The gameVersion argument fills the service-version slot and appId fills the
            // client-version slot.
            header.setClientVersion(appId);
            Logger.e(TAG, "initDataSDK  " + context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try{
                // Runs from finally, so DataSDK is initialised even if header setup threw partway,
                // with only the fields set before the failure.
                DataSDK.initDataSDK(context, header);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Precondition: startEvent must have run first, or header is null and the first call throws.
     * It refreshes the time, network, fuid and sdkType before each report.
     */
    static void initHeader() {
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(com.xiaomi.gamecenter.sdk.a.j);
        // Stays null until setFuid is called.
        header.setFuid(fuid);  //fuid
        header.setSdkType(sdkType);  //sdk 类型
    }


    public static void setFuid(long fuid) {

        // Stored as decimal text, so 12345L becomes "12345".
        ReportData.fuid = String.valueOf(fuid);
    }

    /**
     * Opens a new trace; the new trace id and the emptied queue mean pages from an earlier trace
     * are not carried over.
     */
    public static void startEvent() {
        DataSDK.updataTraceId();    //获取新的traceid
        plb = new ConcurrentLinkedQueue<PageBean>();     //在此清空plb列表
        header = DataSDK.getHeader();
    }

    public static void startEvent(int type) {
        DataSDK.updataTraceId();    //获取新的traceid
        plb = new ConcurrentLinkedQueue<PageBean>();     //在此清空plb列表
        header = DataSDK.getHeader();
        // Takes effect only on headers stamped later by initHeader; the header already built by
        // init keeps the old type.
        sdkType = type;
    }


    public static void createClickData(String pageName, String pageId) {
        createClickData(pageName, null, pageId, null, null, null, null);
    }

    public static void createViewData(String pageName, String pageId) {
        createViewData(pageName, null, pageId, null, null, null, null);
    }

    public static void createBackData(String pageName, String pageId) {
        createBackData(pageName, null, pageId, null, null, null, null);
    }

    public static void createClickData(String pageName, String type, String pageId) {
        createClickData(pageName, type, pageId, null, null, null, null);
    }

    public static void createViewData(String pageName, String type, String pageId) {
        createViewData(pageName, type, pageId, null, null, null, null);
    }

    public static void createBackData(String pageName) {
        createBackData(pageName, null, null, null, null, null, null);
    }

    public static void createViewData(String pageName) {
        createViewData(pageName, null, null, null, null, null, null);
    }


    /**
     * Sends the same click report as createClickData with these three arguments; only the name
     * differs.
     */
    public static void createNoticeClickData(String pageName, String type, String pageId) {
        createClickData(pageName, type, pageId, null, null, null, null);
    }

    /**
     * Unlike the other notice variants, this one passes itemId through to the view report.
     */
    public static void createNoticeViewData(String pageName, String type, String pageId, String itemId) {
        createViewData(pageName, type, pageId, itemId, null, null, null);
    }

    public static void createNoticeBackData(String pageName, String type, String pageId) {
        createBackData(pageName, type, pageId, null, null, null, null);
    }

    public static void createClickData(String pageName, String pageId, List<ItemBean> itemList) {
        createClickData(pageName, null, pageId, null, null, null, null, itemList);
    }

    public static void createClickData(String pageName, String type, String pageId, String itemId) { createClickData(pageName, type, pageId, itemId, null, null, null); }
    public static void createViewData(String pageName, String type, String pageId, String itemId) { createViewData(pageName, type, pageId, itemId, null, null, null); }

    public static void createViewData(String pageName, List<ItemBean> itemList) {
        createViewData(pageName, null, null, null, null, null, null, itemList);
    }

    public static void createBackData(String pageName, String type, String pageId, String itemId, String openUrl, String activityId, String runTimes) {
        createBackData(pageName, type, pageId, itemId, openUrl, activityId, runTimes, null);
    }


    public static void createClickData(String pageName, String type, String pageId, String itemId, String openUrl, String activityId, String runTimes) {
        createClickData(pageName, type, pageId, itemId, openUrl, activityId, runTimes, null);
    }


    /**
     * The lock only guards the post; the report itself runs later on the handler thread, after the
     * lock is released.
     */
    public static synchronized void createViewData(String pageName, String type, String pageId, String itemId, String openUrl, String activityId, String runTimes) {
        createViewData(pageName, type, pageId, itemId, openUrl, activityId, runTimes, null);
    }

    public static synchronized void createViewData(String pageName, String type, String pageId, String itemId, String openUrl, String activityId, String runTimes, List<ItemBean> itemList) {
        // Posting returns at once, so the report runs after this call returns, ordered after
        // anything posted earlier.
        mHandler.post(new ViewReport(pageName, type, pageId, itemId, openUrl, activityId, runTimes, itemList));
    }

    public static void createBackData(final String pageName, final String type, final String pageId, final String itemId, final String openUrl, final String activityId, final String runTimes, final List<ItemBean> itemList) {
       mHandler.post(new BackReport(pageName, type, pageId, itemId, openUrl, activityId, runTimes, itemList));
    }

    public static void createClickData(String pageName, String type, String pageId, String itemId, String openUrl, String activityId, String runTimes, List<ItemBean> itemList) {
        mHandler.post(new ClickReport(pageName, type, pageId, itemId, openUrl, activityId, runTimes, itemList));
    }


    public static synchronized void createAntiData(final String pageName, final String status, final long startStamp) {
        // The start time is passed as the first constructor argument, ahead of the page name and
        // status.
        mHandler.post(new AntiReport(startStamp, pageName, status));
    }

}
