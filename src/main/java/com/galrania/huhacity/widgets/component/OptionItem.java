/*
 * Binds one inflated option view to a category entity and to a list of live options shared with
 * the caller. The constructor appends the item to the list, stores the entity as the container's
 * tag and shows its name. The delete button removes the item from both the list and the view tree.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.CategoryEntity;

import java.util.List;

public class OptionItem {

	ImageView deleteButton;

	TextView label;

	FrameLayout container;

	public FrameLayout getContainer() {
		return container;
	}

	/**
	 * 封装选项视图, 方便操作视图的tag数据
	 */
	public OptionItem(View root, final List<OptionItem> optionSet, final CategoryEntity categoryEntity) {
		if (root != null) {
			container = (FrameLayout) root.findViewById(R.id.fl_option_container);
			label = (TextView) root.findViewById(R.id.tv_option);
			deleteButton = (ImageView) root.findViewById(R.id.iv_option_del);

			// Each construction with a non-null root appends one entry. With a null root nothing
			// is registered and all fields stay null.
			optionSet.add(this);
			// text
			this.setTag(categoryEntity);
			String categoryname = categoryEntity.getCategoryname();
			label.setText(categoryname);
			// button
			ViewUtils.setOnClickListener(deleteButton, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					detach(optionSet);
				}
			});
		}
	}

	public void setTag(Object tag) {
		container.setTag(tag);
	}

	public Object getTag() {
		return container.getTag();
	}

	private void detach(List<OptionItem> optionSet) {
		optionSet.remove(this);
		ViewGroup group = (ViewGroup) container.getParent();
		if (group != null) {
			group.removeView(container);
		}
		// Once detached, setTag and getTag throw NullPointerException, so the item must not be
		// used again.
		container = null;
		label = null;
		deleteButton = null;
	}
}
