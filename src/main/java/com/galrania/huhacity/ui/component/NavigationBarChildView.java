/*
 * A panel of up to nine category labels, laid out in three TableRows of three, with five cursor
 * images marking the selected top-level category. onFinishInflate collects the views in a fixed
 * order and tags each label with its index. setCategories binds labels to items, hides unused
 * labels and empty rows, and moves the cursor. A click maps the label's tag back into the category
 * list. getNaviChildViewHeight converts the number of visible labels into a height in pixels.
 */
package com.galrania.huhacity.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galrania.framework.util.CollectionUtils;
import com.galrania.framework.util.DensityUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.callback.NavigationItemClickCallback;
import com.galrania.huhacity.entities.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录部件的Child
 */
public class NavigationBarChildView extends LinearLayout implements View.OnClickListener {
	// 加载数据集合
	private List<CategoryEntity> categories = null;
	/* 标识列表 */
	private List<TextView> textViews = null;
	/* 图标列表 */
	private List<ImageView> indicatorImages = null; // 游标图片列表
	/* 行列表 */
	private List<TableRow> rows = null;    
	/* 项目点击监听器 */
	private NavigationItemClickCallback itemClickCallback;

	public NavigationBarChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLists(context);
	}
	
	/**
	 * An unchecked cast to whatever type the caller assigns.
	 */
	private <T> T findView(View parent, int viewId) {
		return (T)parent.findViewById(viewId);
	}

	/**
	 * 当前目录所具有的游标（总大类只有5个）
	 */
	private void selectIndicator(int pos) {
		// A pos outside 0–4 leaves every cursor in the normal state.
		for (int i = 0; i < indicatorImages.size(); i++) {
			if (i == pos) {
				indicatorImages.get(i).setImageResource(R.drawable.ic_navigation_cursor_selected);
				continue;
			}
			indicatorImages.get(i).setImageResource(R.drawable.ic_navigation_cursor_normal);
		}
	}
	
	private void initLists(Context context) {
		indicatorImages = new ArrayList<ImageView>();
		textViews = new ArrayList<TextView>();
		rows = new ArrayList<TableRow>();
	}
	
	/**
	 * 绑定item
	 */
	private void bindItem(TextView item, CategoryEntity entity,
			boolean shouldToBind) {

		// Unbinding clears the listener as well, so hidden labels cannot fire clicks.
		if (shouldToBind) {
			item.setText(entity.getCategoryname());
			item.setVisibility(View.VISIBLE);
			item.setOnClickListener(this);
		} else {
			item.setVisibility(View.GONE);
			item.setOnClickListener(null);
		}
	}

	/**
	 * 刷新item
	 */
	private void setTvStatus(List<CategoryEntity> items) {
		// i is shared by both loops, so hiding starts where binding stopped.
		int i = 0;
		if (!CollectionUtils.isEmpty(items)) {
			// Bounded by both lists: with 12 categories only 9 are bound.
			for (i = 0; i < Math.min(items.size(), textViews.size()); i++) {
				bindItem(textViews.get(i), items.get(i), true);

				// 显示出此行
				TableRow row = rows.get(i / 3);
				if (row.getVisibility() != View.VISIBLE) {
					row.setVisibility(View.VISIBLE);
				}
			}
		}

		for (; i < 3 * 3; i++) {
			bindItem(textViews.get(i), null, false);

			// A row is hidden when its first label is unbound, which means the whole row is empty.
			// With 4 categories, labels 4–8 are hidden and i = 6 hides row 2, while row 1 stays
			// because label 3 is bound.
			if (i % 3 == 0) {
				rows.get(i / 3).setVisibility(View.GONE);
			}
		}
	}
	
	public void setCategories(int selectIndex, List<CategoryEntity> categories) {
		// Kept so onClick can look up the category at a clicked label's index.
		this.categories = categories;
		selectIndicator(selectIndex);
		setTvStatus(categories);
	}
	
	public int getNaviChildViewHeight() {
		int visibleCount = 0;
		int realHeight = 0;

		for (TextView view : textViews) {
			if (view.getVisibility() == View.VISIBLE) {
				visibleCount++;
			}
		}
		// Each row counts as 36 dp: 1–3 labels give 36, 4–6 give 72, 7 or more give 108, and none
		// gives 0.
		if (visibleCount > 0 && visibleCount <= 3) {
			realHeight = 36;
		} else if (visibleCount > 3 && visibleCount <= 6) {
			realHeight = 72;
		} else if (visibleCount > 6) {
			realHeight = 108;
		}

		// 10 dp is added on top. For example, 5 visible labels give 72 + 10 = 82 dp, which is then
		// converted to pixels.
		realHeight += 8 + 2;
		return DensityUtils.dpToPx(getContext(), realHeight);
	}

	@Override
	public void onClick(View v) {
		// The tag is the label index set in onFinishInflate. setTvStatus binds label i to item i,
		// so the tag is also the category position.
		int pos = (Integer) v.getTag();
		if (itemClickCallback != null) {
			itemClickCallback.onItemClick(v, pos, categories.get(pos));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The add order defines each view's index, which selectIndicator and setTvStatus rely on.
		indicatorImages.add((ImageView) findView(this, R.id.iv_01));
		indicatorImages.add((ImageView) findView(this, R.id.iv_02));
		indicatorImages.add((ImageView) findView(this, R.id.iv_03));
		indicatorImages.add((ImageView) findView(this, R.id.iv_04));
		indicatorImages.add((ImageView) findView(this, R.id.iv_05));

		textViews.add((TextView) findView(this, R.id.tv_01));
		textViews.add((TextView) findView(this, R.id.tv_02));
		textViews.add((TextView) findView(this, R.id.tv_03));
		textViews.add((TextView) findView(this, R.id.tv_04));
		textViews.add((TextView) findView(this, R.id.tv_05));
		textViews.add((TextView) findView(this, R.id.tv_06));
		textViews.add((TextView) findView(this, R.id.tv_07));
		textViews.add((TextView) findView(this, R.id.tv_08));
		textViews.add((TextView) findView(this, R.id.tv_09));

		rows.add((TableRow) findView(this, R.id.tr_01));
		rows.add((TableRow) findView(this, R.id.tr_02));
		rows.add((TableRow) findView(this, R.id.tr_03));

		// Tags each label with its position for onClick to read.
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setTag(i);
		}
	}

	public void setItemClickCallback(NavigationItemClickCallback callback) {
		this.itemClickCallback = callback;
	}
}
