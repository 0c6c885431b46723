/*
 * Describes one tab: the class and argument Bundle it shows, plus a tab view that the constructor
 * builds from a title string resource and a drawable.
 */
package com.galrania.huhacity.entities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.huhacity.R;

public class TabFragmentEntity {
	public Class<?> clazz;
	public Bundle arg;
	public int nameRes;
	public int DrawableRes;
	public View tabView;
	
	public TabFragmentEntity() {
		super();
	}

	public TabFragmentEntity(Context context,int nameRes, int resId, Class<?> clazz,
			Bundle arg) {
		super();
		this.nameRes = nameRes;
		this.clazz = clazz;
		this.arg = arg;
		this.DrawableRes = resId;
		this.tabView = initTabView(context,resId,this.nameRes);
	}
	
	
	/**
	 * Inflates ui_tab_item with no parent, then sets its image view from resId and its text view
	 * from titleRes. The layout must hold an ImageView with id imageview and a TextView with id
	 * textview, or this method throws.
	 */
	private static View initTabView(Context context,int resId,int titleRes)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.ui_tab_item, null);
		((ImageView) view.findViewById(R.id.imageview)).setImageResource(resId);
		((TextView) view.findViewById(R.id.textview)).setText(titleRes);
		return view;
	}

	
}
