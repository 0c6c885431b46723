/*
 * Holds four numbered slots, one to four, each with two image strings such as imgone and imgone1
 * and one text string such as txtone. All twelve are read-only, and nothing here requires a slot
 * to be filled.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_StyleEntity {

    /**
     * Fields are listed alphabetically, not by slot, so imgfour comes before imgone.
     */
    private String imgfour;
    private String imgfour1;
    private String imgone;
    private String imgone1;
    private String imgthree;
    private String imgthree1;
    private String imgtwo;
    private String imgtwo1;
    private String txtfour;
    private String txtone;
    private String txtthree;
    private String txttwo;

    public String getImgfour() {
        return imgfour;
    }

    public String getImgfour1() {
        return imgfour1;
    }

    public String getImgone() {
        return imgone;
    }

    public String getImgone1() {
        return imgone1;
    }

    public String getImgthree() {
        return imgthree;
    }

    public String getImgthree1() {
        return imgthree1;
    }

    public String getImgtwo() {
        return imgtwo;
    }

    public String getImgtwo1() {
        return imgtwo1;
    }

    public String getTxtfour() {
        return txtfour;
    }

    public String getTxtone() {
        return txtone;
    }

    public String getTxtthree() {
        return txtthree;
    }

    public String getTxttwo() {
        return txttwo;
    }
}
