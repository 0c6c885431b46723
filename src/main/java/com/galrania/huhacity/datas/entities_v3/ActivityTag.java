/*
 * Holds a tag id and a tag name, both read-only strings.
 */
package com.galrania.huhacity.datas.entities_v3;

public class ActivityTag {

    private String tagid;
    private String tagname;

    public String getTagid() {
        return tagid;
    }

    public String getTagname() {
        return tagname;
    }
}
