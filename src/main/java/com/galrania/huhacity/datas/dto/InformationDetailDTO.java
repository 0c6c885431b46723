/*
 * Holds the detail view of one information item: id, three tags, title, view and collection
 * counts, creation time, introduction, title picture, a rating, like data, the newest comment and
 * its merchant. Counters come in mixed types, with looknum and collectionnum as strings and
 * likenum as an int, so arithmetic on the first two requires parsing. The isLike and isCollection
 * helpers turn the int flags into booleans.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities_v3.CommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;

public class InformationDetailDTO {
    private String infoid;
    private String tag01;
    private String tag02;
    private String tag03;
    private String infotitle;
    private String looknum;
    private String collectionnum;
    private String createtime;
    private String introduction;
    private String titlepic;
    /**
     * goodnum is a float, unlike the other counts, so it can hold fractions such as 4.5.
     */
    private float goodnum;
    /**
     * The flag getters return the raw int, while isCollection and isLike give the boolean reading.
     */
    private int iscollection;
    private int likenum;
    private int islike;
    /**
     * A single comment entity rather than a list; null until set.
     */
    private CommentEntity newcomment;
    /**
     * Uses the entities_v3 MerchantEntity, the same type HomePageDTO lists.
     */
    private MerchantEntity merchant;

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getTag01() {
        return tag01;
    }

    public void setTag01(String tag01) {
        this.tag01 = tag01;
    }

    public String getTag02() {
        return tag02;
    }

    public void setTag02(String tag02) {
        this.tag02 = tag02;
    }

    public String getTag03() {
        return tag03;
    }

    public void setTag03(String tag03) {
        this.tag03 = tag03;
    }

    public String getInfotitle() {
        return infotitle;
    }

    public void setInfotitle(String infotitle) {
        this.infotitle = infotitle;
    }

    public String getLooknum() {
        return looknum;
    }

    public void setLooknum(String looknum) {
        this.looknum = looknum;
    }

    public String getCollectionnum() {
        return collectionnum;
    }

    public void setCollectionnum(String collectionnum) {
        this.collectionnum = collectionnum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public float getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(float goodnum) {
        this.goodnum = goodnum;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public CommentEntity getNewcomment() {
        return newcomment;
    }

    public void setNewcomment(CommentEntity newcomment) {
        this.newcomment = newcomment;
    }

    public MerchantEntity getMerchant() {
        return merchant;
    }

    public void setMerchant(MerchantEntity merchant) {
        this.merchant = merchant;
    }

    /**
     * True only when islike is exactly 1; 0, 2 or -1 all give false.
     */
    public boolean isLike() {
        return islike == 1;
    }

    /**
     * Same rule as isLike: only an iscollection of exactly 1 counts as collected.
     */
    public boolean isCollection() {
        return iscollection == 1;
    }
}
