/*
 * Holds one comment's fields as mutable getter and setter pairs, with no parcelling or
 * serialization of its own. Its two yes/no flags, hasfavor and isanonymous, are stored as ints.
 * Their helper methods count only the value 1 as true.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_NewestCommentEntity {

	private String commentid;
	private String nickname;
	/**
	 * commentlevel and commentrate are separate floats; nothing in this class derives one from the
	 * other or limits their range.
	 */
	private float commentlevel;
	private String commenttime;
	private String content;
	private String replycontent;
	private String logo;
	private int favorcount;
	private String usericon;
	private float commentrate;
	/**
	 * An int, not a "1"/"0" String like the flags in the merchant entities, so a comment whose
	 * flag was never set keeps the default 0, which hasFavor reads as false.
	 */
	private int hasfavor;
	/**
	 * The small and full picture strings are kept apart and stored as given; nothing here splits
	 * them into a list or pairs them with each other.
	 */
	private String smallpictures;
	private String pictures;
	/**
	 * Same int convention as hasfavor: isAnonymous is true only for 1, so 0, 2 or a negative value
	 * all read as not anonymous.
	 */
	private int isanonymous;
	
	public String getUsericon() {
		return usericon;
	}
	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}
	
	
	public int getIsanonymous() {
		return isanonymous;
	}
	
	public void setIsanonymous(int isanonymous) {
		this.isanonymous = isanonymous;
	}
	
	/**
	 * Compares with 1 exactly, so any other value, including the default 0, gives false.
	 */
	public boolean isAnonymous(){
		return isanonymous == 1;
	}
	
	public String getPictures() {
		return pictures;
	}
	
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	
	public String getSmallpictures() {
		return smallpictures;
	}
	public void setSmallpictures(String smallpictures) {
		this.smallpictures = smallpictures;
	}
	public String getCommentid() {
		return commentid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public float getCommentlevel() {
		return commentlevel;
	}
	public void setCommentlevel(float commentlevel) {
		this.commentlevel = commentlevel;
	}
	public String getCommenttime() {
		return commenttime;
	}
	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getReplycontent() {
		return replycontent;
	}
	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getFavorcount() {
		return favorcount;
	}
	public void setFavorcount(int favorcount) {
		this.favorcount = favorcount;
	}
	public float getCommentrate() {
		return commentrate;
	}
	public void setCommentrate(float commentrate) {
		this.commentrate = commentrate;
	}
	public int getHasfavor() {
		return hasfavor;
	}
	public void setHasfavor(int hasfavor) {
		this.hasfavor = hasfavor;
	}
	
	/**
	 * Compares with 1 exactly, so a count-like value such as 2 still gives false.
	 */
	public boolean hasFavor(){
		return hasfavor == 1;
	}
}
