/*
 * Read-only message entry with content text, a target id and a time string, exposing getters only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class UnMessageEntity {

    private String content;
    private String targetid;
    private String time;

    public String getContent() {
        return content;
    }

    public String getTargetid() {
        return targetid;
    }

    public String getTime() {
        return time;
    }
}
