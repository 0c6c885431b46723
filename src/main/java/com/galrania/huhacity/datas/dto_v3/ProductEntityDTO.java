/*
 * Carries a product list in the one field productslist of ProductEntity items; getProductslist
 * returns null until setProductslist is called.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.ProductEntity;

import java.util.List;

/**
 * 商品列表
 *
 */
public class ProductEntityDTO {
	private List<ProductEntity> productslist;

	public List<ProductEntity> getProductslist() {
		return productslist;
	}

	public void setProductslist(List<ProductEntity> productslist) {
		this.productslist = productslist;
	}
	
}
