/*
 * Shows one category as an expandable row whose header tap switches between setCategoryExpand and
 * setCategoryShrink, using the checked state of the name view as the expanded flag. Expanding
 * fills a grid of child categories, led by an extra entry built from the parent, and a grid of
 * sponsored merchants whose logos open a merchant detail screen. Header changes and child picks
 * are reported through CategoryItemCallback. setCategoryData must run before expand or shrink,
 * because both read the stored entity.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.squareup.picasso.Picasso;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities_v3.NamedMerchantEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemComponent extends AutoLinearLayout {

    @Bind(R.id.iv_category_logo)
    ImageView ivCategoryLogo;
    @Bind(R.id.tv_name)
    CheckedTextView tvCategory;

    @Bind(R.id.iv_category_more)
    ImageView ivCategoryMore;
    @Bind(R.id.category_child_list)
    GridView categoryChildList;
    @Bind(R.id.divider_line)
    View dividerLine;

    @Bind(R.id.name_merchant_list)
    GridView namedMerchantlist;

    /**
     * Created on the first expand and reused afterwards; later expands only replace its rows.
     */
    QuickAdapter<CategoryEntity> categoryAdapter;

    private CategoryItemCallback categoryItemCallback;

    public CategoryItemCallback getCategoryItemCallback() {
        return categoryItemCallback;
    }

    public void setCategoryItemCallback(CategoryItemCallback categoryItemCallback) {
        this.categoryItemCallback = categoryItemCallback;
    }

    /**
     * An unchecked name view means the row is collapsed, so a tap expands it. The callback hears
     * about the change only after the views have been updated.
     */
    @OnClick(R.id.layout_category)
    public void layoutCategoryClick() {
        if (!tvCategory.isChecked()) {
            setCategoryExpand();
            if (categoryItemCallback != null) {
                categoryItemCallback.categoryExpand(entity);
            }

        } else {
            setCategoryShrink();
            if (categoryItemCallback != null) {
                categoryItemCallback.categoryShrink(entity);
            }
        }
    }

    /**
     * Marks the tapped cell in the single-choice grid so convert redraws it with the selected
     * background. It then reports the entity at that position, which may be the leading entry
     * built from the parent.
     */
    @OnItemClick(R.id.category_child_list)
    public void categoryChildItemClick(int position) {
        categoryChildList.setItemChecked(position, true);
        if (categoryItemCallback != null)
            categoryItemCallback.onItemSelect(categoryAdapter.getItem(position));
    }

    public CategoryItemComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs in the constructor, so the bound view fields are ready before any setter is called.
     */
    private void init(Context context) {
        inflate(context, R.layout.component_category_item, this);
        ButterKnife.bind(this);
    }

    private CategoryEntity entity;

    /**
     * Updates only the header; the grids are filled later by setCategoryExpand. entity must not be
     * null.
     */
    public void setCategoryData(CategoryEntity entity) {
        this.entity = entity;
        BitmapHelper.bind(ivCategoryLogo, entity.getActivateicon());
        tvCategory.setText(entity.getCategoryname());
    }

    /**
     * Switches the header to its expanded look (checked name, divider, up arrow, active icon),
     * then rebuilds the child grid and the merchant grid from the stored entity.
     */
    public void setCategoryExpand() {
        tvCategory.setChecked(true);
        dividerLine.setVisibility(VISIBLE);
        ivCategoryMore.setImageResource(R.drawable.ic_merchant_category_parent_more_top);
        BitmapHelper.bind(ivCategoryLogo, entity.getActivateicon());
        if (categoryAdapter == null) {
            categoryAdapter = new QuickAdapter<CategoryEntity>(getContext(), R.layout.component_category_child_item) {
                @Override
                protected void convert(AdapterViewHolder holder, CategoryEntity entity) {
                    holder.setText(R.id.tv_category_child, entity.getCategoryname());
                    // Selection comes from the grid's checked positions, not from the entity, so a
                    // cell looks selected only after categoryChildItemClick has marked it.
                    boolean checked = categoryChildList.isItemChecked(holder.getPosition());
                    holder.setChecked(R.id.tv_category_child, checked);
                    if (checked) {
                        holder.setBackgroundRes(R.id.container, R.drawable.drawable_category_red_20dx);
                    } else {
                        holder.setBackgroundRes(R.id.container, R.drawable.drawable_category_gray_20dp);
                    }
                }
            };
        }
        // The leading entry is added only when the parent has children; an empty or null list goes
        // to the adapter unchanged. With children A and B the grid shows three cells: parent
        // entry, A, B.
        List<CategoryEntity> list = entity.getChildcategorys();
        if (!CollectionUtils.isEmpty(list)) {
            list = wrapChildCategory(entity);
        }
        categoryAdapter.replaceAll(list);
        categoryChildList.setAdapter(categoryAdapter);
        // The value 20 goes through scale, so the grid spacing follows the same screen scaling
        // as the auto layouts.
        int space = AutoLayoutHelper.getInstance().scale(20, true, true);
        categoryChildList.setHorizontalSpacing(space);
        categoryChildList.setVerticalSpacing(space);
        // Single choice mode makes setItemChecked in categoryChildItemClick clear the cell that
        // was checked before.
        categoryChildList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        categoryChildList.setVisibility(VISIBLE);
        namedMerchantlist.setVisibility(View.VISIBLE);
        updateNameMerchant();
        tvCategory.setChecked(true);
    }

    private void updateNameMerchant() {
        // Rebuilds the merchant grid on each expand. With no sponsorships the grid is hidden,
        // overriding the VISIBLE set just before this call.
        List<NamedMerchantEntity> merchants = entity.getSponsorships();
        if (CollectionUtils.isEmpty(merchants)) {
            namedMerchantlist.setVisibility(GONE);
        } else {
            namedMerchantlist.setVisibility(VISIBLE);
            QuickAdapter<NamedMerchantEntity> adapter = new QuickAdapter<NamedMerchantEntity>(getContext(), R.layout.layout_item_named_merchant) {
                @Override
                protected void convert(AdapterViewHolder holder, final NamedMerchantEntity merchant) {
                    final ImageView imageView = (ImageView) holder.getView(R.id.iv_logo);
                    final TextView textView = (TextView) holder.getView(R.id.tv_merchant);
                    // Picasso loads the logo asynchronously into the ImageView of this row.
                    Picasso.with(CategoryItemComponent.this.getContext())
                            .load(merchant.getSponsorshippic())
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Merchants without an id still show their logo and name but ignore
                            // taps.
                            if (merchant.getMerchantid() != null) {
                                enterMerchant(merchant.getMerchantid());
                            }
                        }
                    });
                    textView.setText(merchant.getSponsorshipname());
                }
            };
            adapter.addAll(merchants);
            namedMerchantlist.setAdapter(adapter);
        }
    }

    private void enterMerchant(String merchantId) {
        Intent intent = new Intent(getContext(), MerchantDetailActivity.class);
        // The detail activity receives the id under the key_merchant_id extra.
        intent.putExtra("key_merchant_id", merchantId);
        getContext().startActivity(intent);
    }

    /**
     * Returns a copy of the children with one entry, built from the parent's id, a fixed label and
     * the parent's name, inserted at index 0, so the entity's own list is left unchanged. A null
     * category gives null, and children [A, B] become [parent entry, A, B].
     */
    private List<CategoryEntity> wrapChildCategory(CategoryEntity category) {
        if (category == null) {
            return null;
        }
        List<CategoryEntity> list = category.getChildcategorys();
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>(list);
        }
        list.add(0, new CategoryEntity(category.getCategoryid(), "全部", category.getCategoryname()));
        return list;
    }

    /**
     * Reverses setCategoryExpand: down arrow, plain picture for the logo, both grids and the
     * divider hidden, and the name unchecked so the next tap expands again.
     */
    public void setCategoryShrink() {
        ivCategoryMore.setImageResource(R.drawable.ic_merchant_category_parent_more_bottom);
        BitmapHelper.bind(ivCategoryLogo, entity.getCategorypic());
        categoryChildList.setVisibility(View.GONE);
        namedMerchantlist.setVisibility(View.GONE);
        tvCategory.setChecked(false);
        dividerLine.setVisibility(GONE);
    }

    /**
     * Implemented by the owner of the row; each method is called only when a callback has been
     * set.
     */
    public interface CategoryItemCallback {

        void categoryExpand(CategoryEntity entity);

        void categoryShrink(CategoryEntity entity);

        void onItemSelect(CategoryEntity entity);
    }
}
