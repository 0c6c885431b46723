package com.galrania.huhacity.datas.entities_v3;

public class PintuanJoinResultEntity {

    private String joinid;
    private String status;

    public String getJoinid() {
        return joinid;
    }

    public String getStatus() {
        return status;
    }
}
