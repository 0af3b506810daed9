// Stand-in for the data-report library's report header (the SDK's library can't be had here):
// plain data that DataSDK writes into each report line.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/**
 * Holds a report header as write-only fields: each setter stores its argument unchanged, and since
 * there are no getters, DataSDK.json reads every non-static field by reflection and uses each
 * field's name as its JSON key.
 */
public class HBean {
    private int sdkType;
    private String android;
    private String os;
    private String lang;
    private String region;
    private String timeZone;
    private String imeiMd5;
    private String imeiSha1;
    private String imeiSha2;
    private String ua;
    private String oaid;
    private String devAppId;
    private String sdkJarVersion;
    private String sdkServiceVersion;
    private String clientVersion;
    private long localTime;
    private String network;
    private String fuid;

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setImeiMd5(String imeiMd5) {
        this.imeiMd5 = imeiMd5;
    }

    public void setImeiSha1(String imeiSha1) {
        this.imeiSha1 = imeiSha1;
    }

    public void setImeiSha2(String imeiSha2) {
        this.imeiSha2 = imeiSha2;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setDevAppId(String devAppId) {
        this.devAppId = devAppId;
    }

    public void setSdkJarVersion(String sdkJarVersion) {
        this.sdkJarVersion = sdkJarVersion;
    }

    public void setSdkServiceVersion(String sdkServiceVersion) {
        this.sdkServiceVersion = sdkServiceVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }
}
