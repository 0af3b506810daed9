// Stand-in for the data-report library's item shown on a page: plain data.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class ItemBean {
    public String itemId;
    public String itemType;
}
