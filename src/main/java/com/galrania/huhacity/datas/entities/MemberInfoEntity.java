/*
 * Holds a member's profile as strings: user id, area, gender, phone, nickname, icon, and QQ,
 * WeChat and microblog handles. All of them are read-only, and gender is a plain string, not a
 * number or enum.
 */
package com.galrania.huhacity.datas.entities;

public class MemberInfoEntity {

    private String areaname;
    private String gender;
    private String microblog;
    private String mobilephone;
    private String nickname;
    private String qqnumber;
    private String usericon;
    private String wechat;
    private String userid;

    public String getUserid() {
        return userid;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getGender() {
        return gender;
    }

    public String getMicroblog() {
        return microblog;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getQqnumber() {
        return qqnumber;
    }

    public String getUsericon() {
        return usericon;
    }

    public String getWechat() {
        return wechat;
    }
}
