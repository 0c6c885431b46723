package com.galrania.huhacity.datas.entities_v3;

public class PublicWelfareCategoryEntity {

    private String categoryid;
    private String categoryname;
    private String icon;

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
