/*
 * Plain holder for one chat message: who sent it (id, icon, nickname, type), its text, its send
 * time, an integer content type and a message id. Objects are filled either through one of the
 * constructors or through the setters afterwards. The class itself does no checking or conversion,
 * so every field keeps whatever value it was given, null included.
 */
package com.galrania.huhacity.datas.entities;

// 聊天实体类
public class ChatEntity {
	/**
	 * Three status codes, 1, 2 and 0, kept beside the message fields; nothing in this class reads
	 * them or ties them to contentType.
	 */
	public final static int TYPE_LOADDING = 1;
	// 用于发送未成功（即发送进度全圈）
	public final static int TYPE_FAIL = 2;
	/** 正常显示 */
	public final static int TYPE_SHOW = 0;
	// 用户Id
	private String userid;
	// 用户头像
	private String usericon;

	// 用户昵称
	private String nickname;
	// 用户类型
	private String usertype;

	// 聊天内容
	private String content;

	// 发出时间
	private String createtime;

	// 消息内容类型
	private int contentType;

	// 聊天的消息Id
	private String messageid;

	/**
	 * Sets only the message id, content type and time, so the sender fields and content stay null
	 * until their setters are called.
	 */
	public ChatEntity(String messageid, int contentType, String createtime) {
		super();
		this.messageid = messageid;
		this.contentType = contentType;
		this.createtime = createtime;
	}

	/**
	 * The argument order differs from the three-argument constructor: messageid comes before
	 * createtime here and contentType comes last, so a call moved between the two must be
	 * reordered.
	 */
	public ChatEntity(String userid, String usericon, String nickname, String usertype, String content,
			String messageid, String createtime, int contentType) {
		super();
		this.userid = userid;
		this.usericon = usericon;
		this.nickname = nickname;
		this.usertype = usertype;
		this.content = content;
		this.messageid = messageid;
		this.createtime = createtime;
		this.contentType = contentType;
	}

	/**
	 * Leaves every String null and contentType at 0, the same number as TYPE_SHOW.
	 */
	public ChatEntity() {
		super();
	}

	public String getContent() {
		return content;
	}

	public int getContentType() {
		return contentType;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getMessageid() {
		return messageid;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @return the usericon
	 */
	public String getUsericon() {
		return usericon;
	}

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * 获取用户类型
	 */
	public String getUsertype() {
		return usertype;
	}

	public void setContent(String message) {
		this.content = message;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setCreatetime(String date) {
		this.createtime = date;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @param usericon
	 *            the usericon to set
	 */
	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	/**
	 * @param userid
	 *            the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @param usertype
	 *            the usertype to set
	 */
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	@Override
	public String toString() {
		// Prints every field except messageid.
		return "ChatEntity [userid=" + userid + ", usericon=" + usericon + ", nickname=" + nickname + ", usertype=" + usertype + ", content=" + content + ", createtime=" + createtime + ", contentType=" + contentType + "]";
	}

}
