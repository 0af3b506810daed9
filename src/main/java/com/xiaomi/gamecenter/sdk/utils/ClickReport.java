package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/**
 * The click report; ViewReport, BackReport and AntiReport are the view, back and
 * anti-addiction reports. Each runs on ReportData's thread: its page becomes the current page
 * and joins the trace's pages, the current one becomes the page before, its event becomes the
 * last event, and the report goes to DataSDK.
 */
class ClickReport implements Runnable {
    final PageBean page = new PageBean();
    final EventBean event = new EventBean();

    ClickReport(String pageName, String type, String pageId, String itemId, String openUrl,
      String activityId, String runTimes, List<ItemBean> itemList) {
        this("click", pageName, type, pageId, itemId, openUrl, activityId, runTimes, itemList);
    }

    ClickReport(String eventName, String pageName, String type, String pageId, String itemId,
      String openUrl, String activityId, String runTimes, List<ItemBean> itemList) {
        page.pageName = pageName;
        page.pageType = type;
        page.pageId = pageId;
        event.event = eventName;
        event.itemId = itemId;
        event.openUrl = openUrl;
        event.activityId = activityId;
        event.runTimes = runTimes;
        event.itemList = itemList;
    }

    @Override
    public void run() {
        ReportData.lastPb = ReportData.pb;
        ReportData.pb = page;
        ReportData.plb.add(page);
        ReportData.eb = event;
        DataSDK.send(page, ReportData.lastPb, ReportData.plb, event);
    }
}
