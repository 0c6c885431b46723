/*
 * Holds one information item: id, title, title picture, creation time string, an int view count
 * and up to three tags, all read-only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_HotInfoEntity {

    private String createtime;
    private String infoid;
    private String infotitle;
    /**
     * Matches InformationEntity's fields without the introduction, like count, category icon and
     * like flag.
     */
    private int looknum;
    private String tag01;
    private String tag02;
    private String tag03;
    private String titlepic;

    public String getCreatetime() {
        return createtime;
    }

    public String getInfoid() {
        return infoid;
    }

    public String getInfotitle() {
        return infotitle;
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
}
