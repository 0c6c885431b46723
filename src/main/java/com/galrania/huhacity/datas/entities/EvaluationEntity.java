/*
 * Holds one review of a merchant: the reviewer's name and logo, the comment time, a rating, the
 * text, two picture strings and an optional merchant reply. The fields are plain with accessors.
 * The only conversion is isRePly, which turns the int hasreply into a boolean. No logic ties
 * replycontent to hasreply.
 */
package com.galrania.huhacity.datas.entities;

public class EvaluationEntity {
	private String pmcid;
	private String merchantid;
	private String name;
	private String logo;
	private String commenttime;
	private String usages;
	/**
	 * Float rating with no range check in this class.
	 */
	private float commentlevel;
	private String content;
	/**
	 * smallpictures and pictures are each kept as a single String, and this class does not split
	 * them.
	 */
	private String smallpictures;
	private String pictures;
	/**
	 * Only the value 1 means replied in isRePly; 0, 2 or any other number reads as no reply.
	 */
	private int hasreply;
	private String replycontent;
	public String getPmcid() {
		return pmcid;
	}
	public void setPmcid(String pmcid) {
		this.pmcid = pmcid;
	}
	public String getMerchantid() {
		return merchantid;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getCommenttime() {
		return commenttime;
	}
	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}
	public String getUsages() {
		return usages;
	}
	public void setUsages(String usages) {
		this.usages = usages;
	}
	public float getCommentlevel() {
		return commentlevel;
	}
	public void setCommentlevel(float commentlevel) {
		this.commentlevel = commentlevel;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSmallpictures() {
		return smallpictures;
	}
	public void setSmallpictures(String smallpictures) {
		this.smallpictures = smallpictures;
	}
	public String getPictures() {
		return pictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	/**
	 * True only when hasreply is exactly 1. replycontent is neither cleared nor checked here, so
	 * this flag is the only signal that a reply exists.
	 */
	public boolean isRePly(){
		return this.hasreply == 1;
	}
	public int getHasreply() {
		return hasreply;
	}
	public void setHasreply(int hasreply) {
		this.hasreply = hasreply;
	}
	public String getReplycontent() {
		return replycontent;
	}
	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}
	/**
	 * Lists all twelve fields, and null values print as "null".
	 */
	@Override
	public String toString() {
		return "EvaluationEntity [pmcid=" + pmcid + ", merchantid="
				+ merchantid + ", name=" + name + ", logo=" + logo
				+ ", commenttime=" + commenttime + ", usages=" + usages
				+ ", commentlevel=" + commentlevel + ", content=" + content
				+ ", smallpictures=" + smallpictures + ", pictures=" + pictures
				+ ", hasreply=" + hasreply + ", replycontent=" + replycontent
				+ "]";
	}
	
}
