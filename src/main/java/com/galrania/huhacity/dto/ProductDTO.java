/*
 * Bundles one address string with a list of ProductEntity; the list is stored by reference, not
 * copied.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.datas.entities.ProductEntity;

import java.util.List;

public class ProductDTO {
	
	String address;
	List<ProductEntity> products;

	public ProductDTO() {
		super();
	}

	public ProductDTO(String address, List<ProductEntity> produces) {
		super();
		this.address = address;
		this.products = produces;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The getter and setter use the name produces while the field is products, so bean-based tools
	 * see the property as produces.
	 */
	public List<ProductEntity> getProduces() {
		return products;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setProduces(List<ProductEntity> produces) {
		this.products = produces;
	}

	@Override
	public String toString() {
		return "ProductDTO [address=" + address + ", produces=" + products + "]";
	}
}
