package com.xiaomi.gamecenter.sdk.utils;

/**
 * The header callback that init hands to DataSDK: it brings the header up to date before each
 * report.
 */
class HeaderUpdater implements Runnable {
    @Override
    public void run() {
        ReportData.initHeader();
    }
}
