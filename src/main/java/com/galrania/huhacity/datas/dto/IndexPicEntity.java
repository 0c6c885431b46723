/*
 * Describes one home carousel picture by its path and position, both strings.
 */
package com.galrania.huhacity.datas.dto;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class IndexPicEntity implements Serializable {
    private String picpath;
    private String picposition;

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getPicposition() {
        return picposition;
    }

    public void setPicposition(String picposition) {
        this.picposition = picposition;
    }

    /**
     * Position comes first and path second, the reverse of the field order: new
     * IndexPicEntity("top", "a.png") sets picposition to "top" and picpath to "a.png".
     */
    public IndexPicEntity(String picposition, String picpath) {
        super();
        this.picpath = picpath;
        this.picposition = picposition;
    }

}
