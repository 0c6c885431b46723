/*
 * Category id and name, set only through the constructor, plus a channelid that no code in this
 * class assigns, so it stays null unless filled from outside.
 */
package com.galrania.huhacity.datas.entities;

public class ChannelCategoryEntity {

    private String categoryid;
    private String categoryname;
    private String channelid;

    public ChannelCategoryEntity(String categoryid, String categoryname) {
        this.categoryid = categoryid;
        this.categoryname = categoryname;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getChannelid() {
        return channelid;
    }
}
