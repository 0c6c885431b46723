/*
 * Category with an id, a name and an icon, all set once through the constructor and read through
 * getters. No setter changes them afterwards.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PublicWelfareCategoryEntity {

    private String categoryid;
    private String categoryname;
    private String icon;

    public PublicWelfareCategoryEntity(String categoryid, String categoryname, String icon) {
        this.categoryid = categoryid;
        this.categoryname = categoryname;
        this.icon = icon;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getIcon() {
        return icon;
    }
}
