package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/**
 * The back report, built and sent as ClickReport describes.
 */
class BackReport extends ClickReport {
    BackReport(String pageName, String type, String pageId, String itemId, String openUrl,
      String activityId, String runTimes, List<ItemBean> itemList) {
        super("back", pageName, type, pageId, itemId, openUrl, activityId, runTimes, itemList);
    }
}
