/*
 * Lists a merchant's tickets through QuickAdapter and limits the visible count to maxShowSize
 * until showAll is set.
 */
package com.galrania.huhacity.adapters;

import android.content.Context;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;

import java.util.List;

public class TicketAdapter extends QuickAdapter<PocketEntity> {
	private Context context;
	private boolean showAll;
	/**
	 * Number of rows shown while collapsed; with a cap of 4, 6 tickets show 4 rows and 2 tickets
	 * show 2.
	 */
	private int maxShowSize;

	public TicketAdapter(Context context, List<PocketEntity> tickets, boolean showAll, int maxShowSize) {
		super(context, R.layout.layout_item_pocket, tickets);
		this.context = context;
		this.showAll = showAll;
		this.maxShowSize = maxShowSize;
	}

	/**
	 * Switches between the capped and the full count and redraws.
	 */
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// When collapsed the count is maxShowSize, capped at the ticket list length.
		return !showAll ? Math.min(maxShowSize, super.getCount()) : super.getCount();
	}

	@Override
	protected void convert(AdapterViewHolder holder, final PocketEntity pocket) {
	}

}
