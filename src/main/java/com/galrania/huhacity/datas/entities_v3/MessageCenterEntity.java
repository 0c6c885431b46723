/*
 * Read-only record of a message count, its time text and an integer type, exposing only getters.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MessageCenterEntity {

    private int num;
    private String time;
    private int type;

    public int getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
