package com.galrania.huhacity.datas.entities;

public class ChannelCategoryEntity {

    private String categoryid;
    private String categoryname;
    private String channelid;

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
