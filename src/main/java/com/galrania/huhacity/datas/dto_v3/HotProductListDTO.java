/*
 * Wraps one list of ProductEntity and returns the held list itself, not a copy.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.ProductEntity;

import java.util.List;

public class HotProductListDTO {

    private List<ProductEntity> products;

    public List<ProductEntity> getProducts() {
        return products;
    }
}
