/*
 * Read-only record of one participant who joined: area name, creation time text, nickname and
 * icon, all kept as strings.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PintuanJoinedPeopleEntity {

    private String areaName;
    private String createTime;
    private String nickName;
    private String userIcon;

    public String getAreaName() {
        return areaName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
