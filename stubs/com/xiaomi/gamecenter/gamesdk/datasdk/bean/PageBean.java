// Stand-in for the data-report library's page of a report: plain data.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class PageBean {
    public String pageName;
    public String pageType;
    public String pageId;
}
