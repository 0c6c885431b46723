/*
 * Lists first-level categories for the current city and lets one row at a time expand to show its
 * child categories. init reads an optional category id, then builds an adapter that expands the
 * row whose id equals categoryId and shrinks every other row, then calls loadCategories. Each row
 * gets a CategoryItemCallbackImpl bound to its position. Expanding a row stores its id as
 * categoryId and then either loads the row's children through requestChildVersion or just rebinds
 * the list. Choosing an item opens TabContainerActivity for that category.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.CategoryDTO;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.galrania.huhacity.widgets.component.CategoryItemComponent;

import java.util.List;

public class CategorySelectFragment extends BaseFragment {
    /**
     * When this id is present in the arguments, it marks the row that is shown expanded and
     * scrolled to after the first load.
     */
    public static final String KEY_CATEGORY_ID = "key_category_id";
    private String categoryId;

    @Bind(R.id.category_list)
    ListView categoryList;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_category_select;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Must run before the adapter and loadCategories are set up, so that categoryId is already
        // filled in.
        checkArg();
        categoryAdapter = new QuickAdapter<CategoryEntity>(mContext, R.layout.listview_item_category_v3) {
            @Override
            protected void convert(AdapterViewHolder viewHolder, CategoryEntity item) {
                View v = viewHolder.getConvertView();
                if (v instanceof CategoryItemComponent) {
                    CategoryItemComponent itemRoot = (CategoryItemComponent) v;
                    itemRoot.setCategoryData(item);
                    // A new callback is attached on every bind, so it always carries the position
                    // the row is currently bound to.
                    itemRoot.setCategoryItemCallback(new CategoryItemCallbackImpl(viewHolder.getPosition()));
                    // A null categoryId equals no row id, so when no argument was given every row
                    // is shrunk.
                    if (item.getCategoryid().equals(CategorySelectFragment.this.categoryId)) {
                        itemRoot.setCategoryExpand();
                    } else {
                        itemRoot.setCategoryShrink();
                    }
                }
            }
        };
        categoryList.setAdapter(categoryAdapter);
        categoryList.setDividerHeight(0);
        // Requires the app to have a current city set.
        loadCategories(HuhaApp.get(mContext).getCurrentCity().getCityid(), categoryId);
    }


    private boolean checkArg() {
        boolean hasArg = false;
        if (getArguments() != null && getArguments().containsKey(KEY_CATEGORY_ID)) {
            categoryId = getArguments().getString(KEY_CATEGORY_ID);
            hasArg = true;
        }
        return hasArg;
    }

    QuickAdapter<CategoryEntity> categoryAdapter;

    protected void loadCategories(String cityId, final String categoryId) {
        showProgressDialog();
        // categoryId is sent to the repository and is also used below to scroll to the matching
        // row; the "1" argument is passed as it stands.
        addSubscription(repository.firstCategory(cityId, categoryId, "1").subscribe(new ResultSubscriber<List<CategoryEntity>>() {
            @Override
            protected void onData(List<CategoryEntity> data) {
                // Replaces all rows, then scrolls to the first row whose id matches categoryId; if
                // no row matches, the scroll position is left unchanged.
                categoryAdapter.replaceAll(data);
                for (CategoryEntity c : data) {
                    if (c.getCategoryid().equals(categoryId)) {
                        int index = data.indexOf(c);
                        categoryList.setSelection(index);
                        break;
                    }
                }
            }

            @Override
            protected void onErrorMessage(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onFinish() {
                dismissProgressDialog();
            }
        }));
    }

    private void requestChildVersion(final CategoryEntity entity, String cityId, final int position) {
        showProgressDialog();
        addSubscription(repository.childCategory(cityId, entity.getCategoryid(), "1").subscribe
                (new ResultSubscriber<CategoryDTO>() {
                    @Override
                    protected void onData(CategoryDTO data) {
                        // The response is stored on the adapter's own row at the captured
                        // position, then notifyDataSetChanged rebinds the list so the expanded row
                        // can show the new children.
                        CategoryEntity rowCategory = categoryAdapter.getItem(position);
                        rowCategory.setChildcategorys(data.getCategorys());
                        rowCategory.setSponsorships(data.getSponsorships());
                        categoryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onErrorMessage(String msg) {

                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }
                }));
    }

    public static Fragment getInstance(Bundle bundle) {
        CategorySelectFragment fragment = new CategorySelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private class CategoryItemCallbackImpl implements CategoryItemComponent.CategoryItemCallback {
        private int position;

        private CategoryItemCallbackImpl(int position) {
            this.position = position;
        }

        @Override
        public void onItemSelect(CategoryEntity category) {
            // Opens the tab container at tab index 1. It passes the category id, plus a display
            // name that is the tag name when that is non-empty and the category name otherwise.
            Intent intent = new Intent(mContext, TabContainerActivity.class);
            intent.putExtra("key_tab_index", 1);
            Bundle bundle = new Bundle();
            bundle.putString("key_category", category.getCategoryid());
            bundle.putString("key_category_name", StringUtils.isEmpty(category.getTagName()
            ) ? category.getCategoryname() : category.getTagName());
            intent.putExtra("key_bundle", bundle);
            startActivity(intent);
        }

        @Override
        public void categoryExpand(CategoryEntity category) {
            // Setting categoryId before rebinding makes the next convert pass expand this row and
            // shrink the row that was expanded before.
            categoryId = category.getCategoryid();
            CategoryEntity rowCategory = categoryAdapter.getItem(position);
            // Children are fetched only while the row's child list is empty; a row that already
            // has children is just rebound.
            if (CollectionUtils.isEmpty(rowCategory.getChildcategorys())) {
                requestChildVersion(category, HuhaApp.get(mContext).getCurrentCity().getCityid(), position);
            } else {
                categoryAdapter.notifyDataSetChanged();
            }

        }


        @Override
        public void categoryShrink(CategoryEntity category) {

        }
    }

}
