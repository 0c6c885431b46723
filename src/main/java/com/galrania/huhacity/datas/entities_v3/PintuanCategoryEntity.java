/*
 * Read-only pair of a category id and its display name, both kept as strings.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PintuanCategoryEntity {

    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
