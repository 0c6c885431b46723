package com.galrania.huhacity.datas.dto_v3;

public class HotProductListDTO {

    private String products;

    public String getProducts() {
        return products;
    }
}
