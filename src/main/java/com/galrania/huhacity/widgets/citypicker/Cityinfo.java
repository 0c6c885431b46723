/*
 * A plain data node for the area tree: an id, a display name and an optional child list for the
 * next level. city_name is read as the display name at every level, provinces and counties
 * included.
 */
package com.galrania.huhacity.widgets.citypicker;

import java.util.List;

/**
 * 选择器的一个地区节点：省、市或区县，child是下一级
 */
public class Cityinfo {

    private String id;
    private String city_name;
    private List<Cityinfo> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public List<Cityinfo> getChild() {
        return child;
    }

    public void setChild(List<Cityinfo> child) {
        this.child = child;
    }
}
