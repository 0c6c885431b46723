/*
 * Holds a group's chat page: the leader's icon, phone, WeChat and QQ contacts and message, the
 * member count and icons, a leader flag and the chat list. The leader flag is stored as a string
 * but read and written as a boolean through getIsheadman and setIsheadman.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.ChatEntity;

import java.util.List;

public class ChatDto {
	/**
	 * 团长头像
	 */
	private String headmanicon;
	/**
	 * 团成员数量
	 */
	private String joinnum;
	/**
	 * 团长电话
	 */
	private String mobilephone;
	/**
	 * 团长说
	 */
	private String message;
	/**
	 * 微信
	 */
	private String wechat;
	/**
	 * qq号码
	 */
	private String qqnumber;
	/**
	 * 成员头像列表
	 */
	private String membericons;
	/**
	 * 是否是团长--"1":是
	 */
	private String isheadman;
	/**
	 * 聊天列表
	 */
	private List<ChatEntity> chats;
	
	public ChatDto() {
		super();
	}

	/**
	 * Stores isheadman exactly as given, so a value other than "1" or "0" survives here but still
	 * reads as false.
	 */
	public ChatDto(String headmanicon, String joinnum, String mobilephone,
			String message, String wechat, String qqnumber,
			String membericons, String isheadman, List<ChatEntity> chats) {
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

	public List<ChatEntity> getChats() {
		return chats;
	}

	public String getHeadmanicon() {
		return headmanicon;
	}

	/**
	 * Returns true only for the exact string "1", so null, "0", "true" or " 1" all give false.
	 */
	public boolean getIsheadman() {
		return "1".equals(this.isheadman);
	}

	/**
	 * The member count is a string, so it must be parsed before being used as a number.
	 */
	public String getJoinnum() {
		return joinnum;
	}

	public String getMembericons() {
		return membericons;
	}

	public String getMessage() {
		return message;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getQqnumber() {
		return qqnumber;
	}

	public String getWechat() {
		return wechat;
	}

	public void setChats(List<ChatEntity> chats) {
		this.chats = chats;
	}

	public void setHeadmanicon(String headmanicon) {
		this.headmanicon = headmanicon;
	}

	/**
	 * Writes "1" or "0", so a round trip through this setter and getIsheadman always returns the
	 * same boolean.
	 */
	public void setIsheadman(boolean isHeadman) {
		this.isheadman = isHeadman ? "1" : "0";
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

	public void setMembericons(String membericons) {
		this.membericons = membericons;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setQqnumber(String qqnumber) {
		this.qqnumber = qqnumber;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
}
