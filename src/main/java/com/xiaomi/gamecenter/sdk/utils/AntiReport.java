package com.xiaomi.gamecenter.sdk.utils;

/**
 * The anti-addiction report: the page's play status since startStamp, built and sent as
 * ClickReport describes.
 */
class AntiReport extends ClickReport {
    AntiReport(long startStamp, String pageName, String status) {
        super("anti", pageName, null, null, null, null, null, null, null);
        event.status = status;
        event.startStamp = startStamp;
    }
}
