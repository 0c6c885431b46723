/*
 * Holds one information item: id, title, introduction, title picture, category icon, creation
 * time, up to three tags, counts and a like flag, all read-only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class InformationEntity {

    private String categoryicon;
    private String createtime;
    private String infoid;
    private String infotitle;
    private String introduction;
    /**
     * likenum is a String while looknum is an int, so a like count must be parsed before any
     * arithmetic.
     */
    private String likenum;
    private int looknum;
    private String tag01;
    private String tag02;
    private String tag03;
    private String titlepic;
    private int islike;

    public String getCategoryicon() {
        return categoryicon;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getInfoid() {
        return infoid;
    }

    public String getInfotitle() {
        return infotitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLikenum() {
        return likenum;
    }

    public int getLooknum() {
        return looknum;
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

    public boolean isLike() {
        // Only 1 counts as liked; every other value reads as false.
        return islike == 1;
    }
}
