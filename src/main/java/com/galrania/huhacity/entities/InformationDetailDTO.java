package com.galrania.huhacity.entities;

import java.util.List;

//资讯实体详细信息
public class InformationDetailDTO {
	private String infoid; // 资讯id
	private String infotitle; // 资讯标题
	private String createtime; // 出台时间
	// 是否点过赞 0未点赞，1已点赞
	private int islike;
	private String merchantname; // 商户名称
	/**
	 * Views, comments and likes are kept as strings, so any arithmetic needs parsing first.
	 */
	private String looknum; // 查看量
	private String commentnum; // 评论数
	private String likenum; // 点赞数
	private int iscollection; // 是否收藏 0未收藏，1已收藏
	private int issubscription; // 是否关注 1已关注
	private MerchantEntity merchant; // 商家信息
	private String nextinfotitle; // 下一条资讯标题
	/**
	 * Next and previous links are separate id and title pairs. Each stays null until set.
	 */
	private String nextinfoid; // 下一条资讯id
	private String lastinfotitle; // 上一条资讯标题
	private String lastinfoid; // 上一条资讯id
	/**
	 * Null until setComments is called. getComments returns the list as stored, without copying.
	 */
	private List<CommentEntity> comments; // 评论

	/**
	 * ischain has no boolean accessor, unlike the other flags here.
	 */
	private String chainid; // 资讯链chainid
	private int ischain; // 是否为新闻链
	/**
	 * @return the chainid
	 */
	public String getChainid() {
		return chainid;
	}

	/**
	 * @return the commentnum
	 */
	public String getCommentnum() {
		return commentnum;
	}

	/**
	 * @return the comments
	 */
	public List<CommentEntity> getComments() {
		return comments;
	}

	/**
	 * @return the createtime
	 */
	public String getCreatetime() {
		return createtime;
	}

	/**
	 * @return the infoid
	 */
	public String getInfoid() {
		return infoid;
	}

	/**
	 * @return the infotitle
	 */
	public String getInfotitle() {
		return infotitle;
	}

	/**
	 * @return the ischain
	 */
	public int getIschain() {
		return ischain;
	}

	/**
	 * @return whether the collection
	 */
	public boolean isCollection() {
		// Only 1 means collected. Any other value reads as not collected.
		return iscollection == 1 ? true : false;
	}

	/**
	 * @return the iscollection
	 */
	public int getIscollection() {
		return iscollection;
	}

	/**
	 * @return whether is subscription
	 */
	public boolean issubscription() {
		// Only the exact value 1 counts as followed.
		return issubscription == 1 ? true : false;
	}

	/**
	 * @return the issubscription
	 */
	public int getIssubscription() {
		return issubscription;
	}

	/**
	 * @return the lastinfoid
	 */
	public String getLastinfoid() {
		return lastinfoid;
	}

	/**
	 * @return the lastinfotitle
	 */
	public String getLastinfotitle() {
		return lastinfotitle;
	}

	/**
	 * @return 是否点过赞 0未点赞，1已点赞
	 */
	public boolean islike() {
		// Any value other than 1, not just 0, reads as not liked.
		return islike == 1 ? true : false;
	}

	/**
	 * @return the likenum
	 */
	public String getLikenum() {
		return likenum;
	}

	/**
	 * @return the looknum
	 */
	public String getLooknum() {
		return looknum;
	}

	/**
	 * @return the merchant
	 */
	public MerchantEntity getMerchant() {
		return merchant;
	}

	/**
	 * @return the merchantname
	 */
	public String getMerchantname() {
		return merchantname;
	}

	/**
	 * @return the nextinfoid
	 */
	public String getNextinfoid() {
		return nextinfoid;
	}

	/**
	 * @return the nextinfotitle
	 */
	public String getNextinfotitle() {
		return nextinfotitle;
	}

	/**
	 * @param chainid the chainid to set
	 */
	public void setChainid(String chainid) {
		this.chainid = chainid;
	}

	/**
	 * @param commentnum the commentnum to set
	 */
	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(List<CommentEntity> comments) {
		this.comments = comments;
	}

	/**
	 * @param createtime the createtime to set
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * @param infoid the infoid to set
	 */
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	/**
	 * @param infotitle the infotitle to set
	 */
	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	/**
	 * @param ischain the ischain to set
	 */
	public void setIschain(int ischain) {
		this.ischain = ischain;
	}

	/**
	 * @param iscollection the iscollection to set
	 */
	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

	/**
	 * @param islike the islike to set
	 */
	public void setIslike(int islike) {
		this.islike = islike;
	}

	/**
	 * @param issubscription the issubscription to set
	 */
	public void setIssubscription(int issubscription) {
		this.issubscription = issubscription;
	}

	/**
	 * @param lastinfoid the lastinfoid to set
	 */
	public void setLastinfoid(String lastinfoid) {
		this.lastinfoid = lastinfoid;
	}

	/**
	 * @param lastinfotitle the lastinfotitle to set
	 */
	public void setLastinfotitle(String lastinfotitle) {
		this.lastinfotitle = lastinfotitle;
	}

	/**
	 * @param likenum the likenum to set
	 */
	public void setLikenum(String likenum) {
		// Sets only the count. The islike flag is separate and is not updated here.
		this.likenum = likenum;
	}

	/**
	 * @param looknum the looknum to set
	 */
	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	/**
	 * @param merchant the merchant to set
	 */
	public void setMerchant(MerchantEntity merchant) {
		this.merchant = merchant;
	}

	/**
	 * @param merchantname the merchantname to set
	 */
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	/**
	 * @param nextinfoid the nextinfoid to set
	 */
	public void setNextinfoid(String nextinfoid) {
		this.nextinfoid = nextinfoid;
	}

	/**
	 * @param nextinfotitle the nextinfotitle to set
	 */
	public void setNextinfotitle(String nextinfotitle) {
		this.nextinfotitle = nextinfotitle;
	}

}
