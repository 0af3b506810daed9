// Stand-in for the data-report library's item shown on a page: plain data, of which the project
// reads and sets no field.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class ItemBean {
}
