/*
 * Pairs a picture path with a position string, both kept as unparsed text, and is Serializable so
 * instances can be written out with Java serialization.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.io.Serializable;

public class CityDayEntity implements Serializable {
    private String picposition;
    private String picpath;

    public String getPicposition() {
        return picposition;
    }

    public void setPicposition(String picposition) {
        this.picposition = picposition;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
}
