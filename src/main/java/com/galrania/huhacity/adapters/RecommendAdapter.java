/*
 * Groups a flat product list into rows of two for a QuickAdapter and rebuilds the pairs on every
 * notifyDataSetChanged; subclasses bind each pair.
 */
package com.galrania.huhacity.adapters;

import android.content.Context;

import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities.WrapEntity;
import com.galrania.huhacity.datas.entities_v3.ProductEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class RecommendAdapter extends QuickAdapter<WrapEntity<ProductEntity>> {

	List<ProductEntity> source = new ArrayList<>();

	public RecommendAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	/**
	 * Appends to the existing products rather than replacing them.
	 */
	public void setProduct(List<ProductEntity> products) {
		source.addAll(products);
		notifyDataSetChanged();
	}

	@Override
	protected void convert(AdapterViewHolder helper, WrapEntity<ProductEntity> item) {
		convert(helper, item.item1, item.item2);
	}

	public abstract void convert(AdapterViewHolder helper, ProductEntity product1, ProductEntity product2);

	@Override
	public void notifyDataSetChanged() {
		data.clear();
		// i runs up to size inclusive, so one row is always added past the end. 4 products give
		// (0,1),(2,3),(null,null); 3 give (0,1),(2,null); none gives a single (null,null) row.
		for (int i = 0; i <= source.size(); i += 2) {
			ProductEntity item1 = null, item2 = null;
			if (i < source.size()) {
				item1 = source.get(i);
			}
			if (i + 1 < source.size())
				item2 = source.get(i + 1);
			data.add(new WrapEntity<>(item1, item2));
		}
		super.notifyDataSetChanged();
	}

	public List<ProductEntity> getProductList() {
		return source;
	}
}
