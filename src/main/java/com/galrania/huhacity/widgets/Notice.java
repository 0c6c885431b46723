/*
 * Plain value object for one notice-board entry, filled only through the constructor; title is the
 * only field with a getter, and NoticeView reads it.
 */
package com.galrania.huhacity.widgets;

/**
 * 公告栏的一条公告
 */
public class Notice {

    private String id;
    private String title;
    private String time;
    private String picture;
    /** 是否已读 **/
    private int isRead;

    public Notice(String id, String title, String time, String picture, int isRead) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.picture = picture;
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }
}
