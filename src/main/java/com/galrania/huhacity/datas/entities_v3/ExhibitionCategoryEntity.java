/*
 * Holds a category id, name and icon; only the name has a setter, so it is the one field that can
 * change after the object is built.
 */
package com.galrania.huhacity.datas.entities_v3;

public class ExhibitionCategoryEntity {

    private String categoryid;
    private String categoryname;
    private String icon;

    public ExhibitionCategoryEntity() {
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getIcon() {
        return icon;
    }
}
