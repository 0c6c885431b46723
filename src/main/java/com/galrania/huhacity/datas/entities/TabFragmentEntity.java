/*
 * Pairs a Fragment with a Bundle in two public mutable fields, and has a private helper that
 * inflates ui_tab_item and fills its image and text views.
 */
package com.galrania.huhacity.datas.entities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.huhacity.R;

public class TabFragmentEntity {

	public Fragment frag;
	public Bundle arg;

	public TabFragmentEntity(Fragment frag, Bundle arg) {
		this.frag = frag;
		this.arg = arg;
	}

	public TabFragmentEntity() {
	}

	/**
	 * image and text are resource ids: setText(int) looks up a string resource, not a number.
	 * Inflating with a null parent means the root layout params of ui_tab_item are not applied.
	 */
	private static View initTabView(Context context, int image, int text) {
		View view = LayoutInflater.from(context).inflate(R.layout.ui_tab_item,
				null);
		ImageView tabImage = (ImageView) view.findViewById(R.id.imageview);
		tabImage.setImageResource(image);
		TextView tabText = (TextView) view.findViewById(R.id.textview);
		tabText.setText(text);
		return view;
	}

}
