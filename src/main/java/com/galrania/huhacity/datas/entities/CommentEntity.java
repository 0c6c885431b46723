package com.galrania.huhacity.datas.entities;

import java.io.Serializable;

//评论实体类
public class CommentEntity implements Serializable {
	/**
	 * A plain holder with no database annotations.
	 */
	private String commentid;// 评论id
	private String commentcontent;// 评论内容
	private String nickname;// 用户昵称
	private String usericon;// 用户头像
	private String time;// 评论时间
	private int likenum;// 点赞数
	private int islike;// 是否点赞 1 为点赞

	public CommentEntity() {
	}

	/**
	 * Argument order: id, content, nickname, icon, time, like count, like flag.
	 */
	public CommentEntity(String commentid, String commentcontent, String nickname, String usericon, String time, int likenum, int islike) {
		super();
		this.commentid = commentid;
		this.commentcontent = commentcontent;
		this.nickname = nickname;
		this.usericon = usericon;
		this.time = time;
		this.likenum = likenum;
		this.islike = islike;
	}

	/**
	 * @return the commentcontent
	 */
	public String getCommentcontent() {
		return commentcontent;
	}

	/**
	 * @return the commentid
	 */
	public String getCommentid() {
		return commentid;
	}

	/**
	 * @return the islike
	 */
	public int getIslike() {
		return islike;
	}

	/**
	 * @return the likenum
	 */
	public int getLikenum() {
		return likenum;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @return the usericon
	 */
	public String getUsericon() {
		return usericon;
	}

	/**
	 * @return whether is like
	 */
	public boolean isLike() {
		// Only the value 1 counts as liked. 0, or any other value, reads as not liked.
		return islike == 1 ? true : false;
	}

	/**
	 * @param commentcontent the commentcontent to set
	 */
	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}

	/**
	 * @param commentid the commentid to set
	 */
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	/**
	 * @param islike the islike to set
	 */
	public void setIslike(int islike) {
		this.islike = islike;
	}

	/**
	 * @param likenum the likenum to set
	 */
	public void setLikenum(int likenum) {
		// Not tied to islike. A caller changing one must update the other itself.
		this.likenum = likenum;
	}

	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @param usericon the usericon to set
	 */
	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

}
