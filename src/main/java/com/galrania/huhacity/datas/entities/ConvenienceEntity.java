package com.galrania.huhacity.datas.entities;

public class ConvenienceEntity {

    private String convenienceid;

    public String getConvenienceid() {
        return convenienceid;
    }
}
