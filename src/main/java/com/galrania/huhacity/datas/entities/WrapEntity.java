/*
 * Pairs two values of the same type T in public mutable fields.
 */
package com.galrania.huhacity.datas.entities;

/**
 * 封装
 */
public class WrapEntity<T> {
	public T item1;
	public T item2;

	public WrapEntity(T item1,T item2) {
		this.item1 = item1;
		this.item2 = item2;
	}
	public WrapEntity() {
		super();
	}
}
