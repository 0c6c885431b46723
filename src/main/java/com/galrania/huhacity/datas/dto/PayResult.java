package com.galrania.huhacity.datas.dto;

public class PayResult {

    private String memo;
    private String resultStatus;

    public String getMemo() {
        return memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
