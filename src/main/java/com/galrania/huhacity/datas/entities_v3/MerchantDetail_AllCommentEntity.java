/*
 * Holds one comment record: rating, time, text, picture strings, reply state and text, like state
 * and count, and an anonymity flag. The flags use two encodings: hasreply is a String checked
 * against "1", while islike and isanonymous are ints compared with 1, and hasReply, isLike and
 * isAnonymous wrap those checks as booleans.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_AllCommentEntity {

    /**
     * A float, so a fractional rating such as 4.5 is kept exactly as set; it is 0.0f if never set.
     */
    private float commentlevel;
    private String commenttime;
    private String content;
    private String hasreply;
    /**
     * Both picture fields are single strings, and nothing in this class splits them into separate
     * images.
     */
    private String smallpictures;
    private String pictures;
    private String merchantlogo;
    private String name;
    private String logo;
    private String pmcid;
    private String replycontent;
    private String usages;

    private int islike;//0否 1是
    private int likenum;//点赞数

    private int isanonymous; // 是否匿名 0(0-否、1-是)

    public String getPmcid() {
        return pmcid;
    }

    public void setPmcid(String pmcid) {
        this.pmcid = pmcid;
    }

    /**
     * Declared after some accessors, but it behaves like every other field; its position changes
     * nothing.
     */
    private String merchantid;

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

    public String getHasreply() {
        return hasreply;
    }

    public void setHasreply(String hasreply) {
        this.hasreply = hasreply;
    }

    public String getMerchantlogo() {
        return merchantlogo;
    }

    public void setMerchantlogo(String merchantlogo) {
        this.merchantlogo = merchantlogo;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    /**
     * Only the string "1" gives true; null or any other text, such as "0", gives false without
     * throwing.
     */
    public boolean hasReply() {
        return "1".equals(hasreply);
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getLikenum() {
        return likenum;
    }

    /**
     * likenum and islike are independent, and neither setter updates the other, so both must be
     * set to keep the count and the state consistent.
     */
    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    /**
     * Compares against 1 only, so the default 0 and any value other than 1 read as not liked.
     */
    public boolean isLike() {
        return islike == 1;
    }

    public int getIsanonymous() {
        return isanonymous;
    }

    public void setIsanonymous(int isanonymous) {
        this.isanonymous = isanonymous;
    }


    /**
     * Same rule as isLike: 1 means true, while 0 or any other value means false.
     */
    public boolean isAnonymous() {
        return isanonymous == 1;
    }

}
