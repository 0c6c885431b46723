/*
 * Holds two values of one type in public mutable fields, item1 and item2.
 */
package com.galrania.huhacity.entities;

public class WrapEntity<T> {
	public T item1;
	public T item2;

	public WrapEntity() {
		super();
	}

	public WrapEntity(T item1, T item2) {
		super();
		this.item1 = item1;
		this.item2 = item2;
	}
}
