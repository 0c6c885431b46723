/*
 * Holds a chat list together with details about the group's head: icon, contact fields, a join
 * count, member icons and a head-of-group flag. Every field except the chat list is a string. The
 * flag is kept as a string but is read and written as a boolean through its accessors.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.ChatEntity;

import java.util.List;

/**
 * 聊天列表 实体
 */
public class ChatDto {

    private String headmanicon;
    /**
     * Kept as a string, so any numeric use must parse it first.
     */
    private String joinnum;
    private String mobilephone;
    private String message;
    private String wechat;
    private String qqnumber;
    private String membericons;
    /**
     * setIsheadman stores only the text "1" or "0", but the constructor copies whatever string it
     * is given.
     */
    private String isheadman;
    private List<ChatEntity> chats;

    public ChatDto() {
    }

    public ChatDto(String headmanicon, String joinnum, String mobilephone, String message, String wechat,
                   String qqnumber, String membericons, String isheadman, List<ChatEntity> chats) {
        super();
        this.headmanicon = headmanicon;
        this.joinnum = joinnum;
        this.mobilephone = mobilephone;
        this.message = message;
        this.wechat = wechat;
        this.qqnumber = qqnumber;
        this.membericons = membericons;
        this.isheadman = isheadman;
        this.chats = chats;
    }

    public String getHeadmanicon() {
        return headmanicon;
    }

    public void setHeadmanicon(String headmanicon) {
        this.headmanicon = headmanicon;
    }

    public String getJoinnum() {
        return joinnum;
    }

    public void setJoinnum(String joinnum) {
        this.joinnum = joinnum;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQqnumber() {
        return qqnumber;
    }

    public void setQqnumber(String qqnumber) {
        this.qqnumber = qqnumber;
    }

    public String getMembericons() {
        return membericons;
    }

    public void setMembericons(String membericons) {
        this.membericons = membericons;
    }

    /**
     * Returns true only for the exact string "1"; null, "0", "true" or " 1" all give false.
     */
    public boolean getIsheadman() {
        return "1".equals(isheadman);
    }

    public void setIsheadman(boolean headman) {
        // True stores "1" and false stores "0", so a value written here reads back unchanged
        // through getIsheadman.
        this.isheadman = headman ? "1" : "0";
    }

    public List<ChatEntity> getChats() {
        return chats;
    }

    public void setChats(List<ChatEntity> chats) {
        this.chats = chats;
    }
}
