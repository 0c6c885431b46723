package com.galrania.huhacity.entities;

// 发表评论实体
public class EvaluationEntity {
	// 合作商id
	private String pmcid;
	// 营业厅id
	private String merchantid;
	// 营业厅名称
	private String name;
	// 商家图标
	private String logo;
	// 创建时间
	private String commenttime;
	// 消费金额
	private String usages;

	// 评论星级
	private float commentlevel;
	// 评论内容
	private String content;
	// 评论上传的小图
	private String smallpictures;
	// 评论上传的大图
	private String pictures;
	// 是否回复；为1时有回复
	private int hasreply;

	// 回复内容
	private String replycontent;

	/**
	 * @return the commentlevel
	 */
	public float getCommentlevel() {
		// Star rating is kept as a float, so fractional ratings fit.
		return commentlevel;
	}

	/**
	 * @return the commenttime
	 */
	public String getCommenttime() {
		return commenttime;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the hasreply
	 */
	public int getHasreply() {
		// Raw flag. isRePly gives the boolean view.
		return hasreply;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @return the merchantid
	 */
	public String getMerchantid() {
		return merchantid;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the pictures
	 */
	public String getPictures() {
		// Both picture fields hold one string each. This class does no splitting.
		return pictures;
	}

	/**
	 * @return the pmcid
	 */
	public String getPmcid() {
		return pmcid;
	}

	/**
	 * @return the replycontent
	 */
	public String getReplycontent() {
		return replycontent;
	}

	/**
	 * @return the smallpictures
	 */
	public String getSmallpictures() {
		return smallpictures;
	}

	/**
	 * @return the usages
	 */
	public String getUsages() {
		// The spent amount is kept as text, not as a number.
		return usages;
	}

	/**
	 * @return whether is rePly
	 */
	public boolean isRePly() {
		// Only 1 means a reply exists. Any other value, including the default 0, means none.
		return hasreply == 1 ? true : false;
	}

	/**
	 * @param commentlevel
	 *            the commentlevel to set
	 */
	public void setCommentlevel(final float commentlevel) {
		this.commentlevel = commentlevel;
	}

	/**
	 * @param commenttime
	 *            the commenttime to set
	 */
	public void setCommenttime(final String commenttime) {
		this.commenttime = commenttime;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(final String content) {
		this.content = content;
	}

	/**
	 * @param hasreply
	 *            the hasreply to set
	 */
	public void setHasreply(final int hasreply) {
		this.hasreply = hasreply;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(final String logo) {
		this.logo = logo;
	}

	/**
	 * @param merchantid
	 *            the merchantid to set
	 */
	public void setMerchantid(final String merchantid) {
		this.merchantid = merchantid;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param pictures
	 *            the pictures to set
	 */
	public void setPictures(final String pictures) {
		this.pictures = pictures;
	}

	/**
	 * @param pmcid
	 *            the pmcid to set
	 */
	public void setPmcid(final String pmcid) {
		this.pmcid = pmcid;
	}

	/**
	 * @param replycontent
	 *            the replycontent to set
	 */
	public void setReplycontent(final String replycontent) {
		this.replycontent = replycontent;
	}

	/**
	 * @param smallpictures
	 *            the smallpictures to set
	 */
	public void setSmallpictures(final String smallpictures) {
		this.smallpictures = smallpictures;
	}

	/**
	 * @param usages
	 *            the usages to set
	 */
	public void setUsages(final String usages) {
		this.usages = usages;
	}

	/**
	 * Lists every field, the reply included.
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
