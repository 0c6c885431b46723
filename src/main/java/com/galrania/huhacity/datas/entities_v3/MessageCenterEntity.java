package com.galrania.huhacity.datas.entities_v3;

public class MessageCenterEntity {

    private int num;
    private String time;
    private String type;

    public int getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
