/*
 * Robolectric tests of ReportData with a zh-CN configuration and MIUI system properties. Reports
 * run on ReportData's thread and reach the DataSDK stub, which logs each one as a JSON line under
 * DataSDK.TAG. awaitReports reads these lines in order. Before each test, init, setFuid and
 * startEvent prepare the header and begin a trace.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ReportDataTest {
    private static final String DEV_APP_ID = "2882303761517";

    @Before
    public void initSdk() {
        // A non-empty ro.miui.ui.version.code makes OSUtils.getRom pick MIUI with base version 14;
        // the version comes from ro.build.version.incremental.
        ShadowSystemProperties.override("ro.miui.ui.version.code", "14");
        ShadowSystemProperties.override("ro.build.version.incremental", "V14.0.3");
        Application app = RuntimeEnvironment.getApplication();
        ReportData.init(app, DEV_APP_ID, "3.5.0", "1.2.3", "9");
        ReportData.setFuid(123);
        ReportData.startEvent();
    }

    /** The reports run on ReportData's own thread: waits for the first count of them. */
    private static JSONObject[] awaitReports(int count) throws Exception {
        // Up to 100 polls at 50 ms each. Earlier lines stay in the log, so callers index past
        // them, as with awaitReports(4)[3].
        for (int i = 0; i < 100; i++) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DataSDK.TAG);
            if (logs.size() >= count) {
                JSONObject[] reports = new JSONObject[count];
                for (int j = 0; j < count; j++) {
                    reports[j] = new JSONObject(logs.get(j).msg);
                }
                return reports;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(count + " reports not sent");
    }

    @Test
    public void headerCarriesInitValuesAndFuid() throws Exception {
        ReportData.createViewData("home");
        JSONObject header = awaitReports(1)[0].getJSONObject("header");
        // Name, base version and version joined by "|".
        assertEquals("MIUI|14|V14.0.3", header.getString("os"));
        assertEquals("zh", header.getString("lang"));
        assertEquals("CN", header.getString("region"));
        assertEquals(DEV_APP_ID, header.getString("devAppId"));
        assertEquals("3.5.0", header.getString("sdkJarVersion"));
        assertEquals("1.2.3", header.getString("sdkServiceVersion"));
        assertEquals("9", header.getString("clientVersion"));
        // The fuid set as the number 123 arrives as the string "123".
        assertEquals("123", header.getString("fuid"));
    }

    @Test
    public void pageReportsFollowTheTrace() throws Exception {
        ReportData.createViewData("home", "main", "p1");
        ReportData.createClickData("home", "main", "p1", "buy");
        ReportData.createBackData("shop");
        JSONObject[] reports = awaitReports(3);
        assertEquals("view", reports[0].getJSONObject("event").getString("event"));
        assertEquals("p1", reports[0].getJSONObject("page").getString("pageId"));
        assertEquals("buy", reports[1].getJSONObject("event").getString("itemId"));
        assertEquals("back", reports[2].getJSONObject("event").getString("event"));
        assertEquals("shop", reports[2].getJSONObject("page").getString("pageName"));
        // ClickReport.run makes the previous page the lastPage; the click's page was "home".
        assertEquals("home", reports[2].getJSONObject("lastPage").getString("pageName"));
        // The view, click and back reports each added a page to the trace.
        assertEquals(3, reports[2].getJSONArray("pages").length());
        assertEquals(reports[0].getString("traceId"), reports[2].getString("traceId"));

        // startEvent begins a new trace: a new traceId, and pages holding only the next page.
        ReportData.startEvent();
        ReportData.createViewData("shop");
        JSONObject next = awaitReports(4)[3];
        assertNotEquals(reports[0].getString("traceId"), next.getString("traceId"));
        JSONArray pages = next.getJSONArray("pages");
        assertEquals(1, pages.length());
        assertEquals("shop", pages.getJSONObject(0).getString("pageName"));

        ReportData.createNoticeViewData("notice", "main", "p2", "n1");
        JSONObject notice = awaitReports(5)[4];
        assertEquals("p2", notice.getJSONObject("page").getString("pageId"));
        assertEquals("n1", notice.getJSONObject("event").getString("itemId"));
    }

    @Test
    public void antiAddictionReportCarriesPageAndStatus() throws Exception {
        // The start stamp passes through unchanged as event.startStamp.
        ReportData.createAntiData("battle", "playing", 1_700_000_000_000L);
        JSONObject report = awaitReports(1)[0];
        assertEquals("battle", report.getJSONObject("page").getString("pageName"));
        assertEquals("playing", report.getJSONObject("event").getString("status"));
        assertEquals(1_700_000_000_000L, report.getJSONObject("event").getLong("startStamp"));
    }
}
