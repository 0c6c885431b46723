/*
 * Holds one channel item: info id, title picture, introduction, up to three tags, comment count,
 * creation time and a MerchantEntity, all read-only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class ChannelEntity {

    private int commentnum;
    /**
     * createtime is an int here but a String in InformationEntity, so values from the two classes
     * need conversion before they can be compared.
     */
    private int createtime;
    private String infoid;
    private String introduction;
    private MerchantEntity merchant;
    private String tag01;
    private String tag02;
    private String tag03;
    private String titlepic;

    public int getCommentnum() {
        return commentnum;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getInfoid() {
        return infoid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public MerchantEntity getMerchant() {
        return merchant;
    }

    public String getTag01() {
        return tag01;
    }

    public String getTag02() {
        return tag02;
    }

    public String getTag03() {
        return tag03;
    }

    public String getTitlepic() {
        return titlepic;
    }
}
