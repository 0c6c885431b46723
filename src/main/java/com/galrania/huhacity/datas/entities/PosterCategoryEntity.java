/*
 * Pairs a category id with its name; the constructor sets both, and no method here changes them
 * afterwards.
 */
package com.galrania.huhacity.datas.entities;

public class PosterCategoryEntity {

    private String categoryid;
    private String categoryname;

    public PosterCategoryEntity(String categoryid, String categoryname) {
        this.categoryid = categoryid;
        this.categoryname = categoryname;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }
}
