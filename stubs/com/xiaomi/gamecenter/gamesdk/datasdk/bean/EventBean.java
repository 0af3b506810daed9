// Stand-in for the data-report library's event of a report: plain data.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

public class EventBean {
    public String event;
    public String itemId;
    public String openUrl;
    public String activityId;
    public String runTimes;
    public List<ItemBean> itemList;
    public String status;
    public Long startStamp;
}
