/*
 * A two-pane category picker for the requested city: the left list holds top-level categories, and
 * the right list holds the children of the checked left row, led by a parent row when isNeedAll is
 * set. Children already on a category show at once; otherwise they are fetched, cached on that
 * category and then shown. Tapping a right row reports it through CategoryItemSelectCallback. The
 * loaded list stays cached until setRequestCity switches city, and a pending request is cancelled
 * when the view leaves the window.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.HuhaRepository;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.dto.CategoryDTO;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.widgets.LoadView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CategorySelectComponent extends AutoLinearLayout implements AdapterView.OnItemClickListener {

    @Bind(R.id.list_left)
    ListView leftList;
    @Bind(R.id.list_right)
    ListView rightList;
    @Bind(R.id.progress)
    LoadView progressBar;
    @Bind(R.id.layout_progress)
    View progressLayout;

    /**
     * Holds only the most recent request, since each new request overwrites it;
     * onDetachedFromWindow cancels that one.
     */
    private Subscription subscription;

    /**
     * When true, each child list shown on the right gains the leading parent row from
     * wrapChildCategory.
     */
    private boolean isNeedAll = true;

    private QuickAdapter<CategoryEntity> leftAdapter;
    private QuickAdapter<CategoryEntity> rightAdapter;

    /**
     * Cache of top-level categories; refreshData fetches only while it is empty.
     */
    private List<CategoryEntity> categoryEntities = new ArrayList<>();
    private CityEntity requestCity;

    public CategorySelectComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_menu_select, this);
        ButterKnife.bind(this);
        // Single choice mode lets setItemChecked move the selection, and each adapter's convert
        // reads isItemChecked to style its row.
        leftList.setDividerHeight(0);
        leftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        rightList.setDividerHeight(0);
        rightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Defaults to the app's current city, so refreshData can load without setRequestCity ever
        // being called.
        requestCity = HuhaApp.get(context).getCurrentCity();
        setupView();
    }

    public void setRequestCity(CityEntity cityEntity) {
        // The cache is dropped when either city is null or the ids differ. A city with the same id
        // keeps the loaded categories, so the next refreshData makes no request.
        if (requestCity == null || cityEntity == null || !requestCity.getCityid().equals(cityEntity.getCityid())) {
            this.requestCity = cityEntity;
            //清除原来的所有缓存
            categoryEntities.clear();
            leftAdapter.clear();
            rightAdapter.clear();
        }
    }

    /**
     * 加载数据 参考数据为空时 则从网络请求
     */
    public void refreshData() {
        // With a filled cache nothing is requested and the rows last loaded stay; setRequestCity
        // empties the cache to force a reload for a new city.
        if (CollectionUtils.isEmpty(categoryEntities)) {
            requestCategory(new CategoryLoadCallback() {
                @Override
                public void loadCategoryComplete(List<CategoryEntity> entities) {
                    // The response list itself becomes the cache.
                    categoryEntities = entities;
                    leftAdapter.replaceAll(categoryEntities);
                    leftAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void setupView() {

        // Both adapters build rows from widget_category_item. The left one gives the checked row a
        // white background and the active icon, and other rows a light gray background and the
        // plain picture.
        leftAdapter = new QuickAdapter<CategoryEntity>(getContext(), R.layout.widget_category_item) {
            @Override
            protected void convert(AdapterViewHolder holder, CategoryEntity category) {
                // Row height 80 and padding go through scale. The right pane uses padding 50
                // instead of 30 so children appear indented.
                ListView.LayoutParams params = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(80, false, false));
                holder.getConvertView().setLayoutParams(params);
                int padding = AutoLayoutHelper.getInstance().scale(30, true, true);
                holder.getConvertView().setPadding(padding, 0, padding, 0);

                boolean checked = leftList.isItemChecked(holder.getPosition());
                holder.getConvertView().setBackgroundColor(checked ? getResources().getColor(R.color.rgb_ffffff) : getResources().getColor(com.galrania.huhacity.widgets.R.color.rgb_f1f1f1));

                holder.setText(R.id.tv_name, category.getCategoryname());

                if (checked) {
                    holder.setImageUrl(R.id.iv_category_logo, category.getActivateicon());
                } else {
                    holder.setImageUrl(R.id.iv_category_logo, category.getCategorypic());
                }

                holder.setChecked(R.id.tv_name, checked);
            }
        };
        leftList.setAdapter(leftAdapter);
        leftAdapter.replaceAll(categoryEntities);
        leftList.setOnItemClickListener(this);

        rightAdapter = new QuickAdapter<CategoryEntity>(getContext(), R.layout.widget_category_item) {
            @Override
            protected void convert(AdapterViewHolder holder, CategoryEntity category) {
                ListView.LayoutParams params = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(80, false, false));
                holder.getConvertView().setLayoutParams(params);
                int padding = AutoLayoutHelper.getInstance().scale(50, true, true);
                holder.getConvertView().setPadding(padding, 0, padding, 0);
                boolean checked = rightList.isItemChecked(holder.getPosition());
                if (!StringUtils.isEmpty(category.getTagName())) {//搜索出来的TagName优先展示
                    holder.setText(R.id.tv_name, category.getTagName());
                } else {
                    holder.setText(R.id.tv_name, category.getCategoryname());
                }
                holder.setChecked(R.id.tv_name, checked);
                // Right-pane rows never show a logo.
                holder.setVisible(R.id.iv_category_logo, false);
            }
        };
        rightList.setAdapter(rightAdapter);
        rightList.setOnItemClickListener(this);
    }

    public void setCurrentCategoryEntity(String categoryId) {
        // Does nothing for an empty id. It marks nothing until the categories have loaded, because
        // it searches only the cached list.
        if (StringUtils.isEmpty(categoryId) || categoryEntities == null) {
            return;
        }
        for (CategoryEntity parent : categoryEntities) {
            // A top-level match checks only the left row and stops; the right list keeps the rows
            // it had.
            if (categoryId.equals(parent.getCategoryid())) {
                leftList.setItemChecked(categoryEntities.indexOf(parent), true);
                break;
            }
            List<CategoryEntity> list = null;
            // Children are searched only when isNeedAll is set. The wrapped list starts with the
            // parent row, so for the second child of parent index 3, left row 3 and right row 2
            // are checked.
            if (isNeedAll) {
                list = wrapChildCategory(parent);
            }
            if (list != null)
                for (CategoryEntity child : list) {
                    if (categoryId.equals(child.getCategoryid())) {
                        leftList.setItemChecked(categoryEntities.indexOf(parent), true);
                        rightList.setItemChecked(list.indexOf(child), true);
                        // The check is set before the rows are replaced, so the new rows render
                        // with that row already selected.
                        rightAdapter.replaceAll(list);
                        return;
                    }
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A left tap either shows cached children at once or fetches them; a right tap only
        // selects and reports.
        if (parent == leftList) {

            CategoryEntity category = leftAdapter.getItem(position);
            List<CategoryEntity> childCategorys = category.getChildcategorys();

            if (!CollectionUtils.isEmpty(childCategorys)) {
                List<CategoryEntity> rightRows = childCategorys;
                if (isNeedAll) {
                    rightRows = wrapChildCategory(category);
                }
                leftList.setItemChecked(position, true);
                rightAdapter.replaceAll(rightRows);
                // When isNeedAll wraps the list, row 0 is the parent row, so choosing a parent
                // preselects the row carrying the parent's own id.
                rightList.setItemChecked(0, true);
            } else {
                // Children are missing, so they are fetched for the requested city, falling back
                // to the app's current city when none is set.
                if (requestCity == null) {
                    requestCity = HuhaApp.get(getContext()).getCurrentCity();
                }
                requestChildCategory(category, requestCity.getCityid(), position);
            }
        } else if (parent == rightList) {
            CategoryEntity childCategory = rightAdapter.getItem(position);
            rightList.setItemChecked(position, true);
            if (categoryItemSelectCallback != null) {
                // The reported entity may be the leading parent row, which carries the parent's
                // id.
                categoryItemSelectCallback.onCategorySelect(childCategory);
            }
        }
    }

    private CategoryItemSelectCallback categoryItemSelectCallback;

    public void setCategoryItemSelectCallback(CategoryItemSelectCallback categoryItemSelectCallback) {
        this.categoryItemSelectCallback = categoryItemSelectCallback;
    }

    /**
     * Returns a copy of the children with a new entry, built from the parent's id, its name and a
     * fixed label, inserted at index 0, so the cached child list is never modified. A null
     * category gives null, and a parent without children yields just that entry.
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
        list.add(0, new CategoryEntity(category.getCategoryid(), category.getCategoryname(), "全部"));
        return list;
    }

    private void requestCategory(final CategoryLoadCallback callback) {
        HuhaRepository repository = HuhaApp.get(getContext()).getAppComponent().provideRepository();
        // With no city set, nothing is requested and no progress is shown.
        if (requestCity != null) {
            showProgressDialog();
            subscription = repository.firstCategory(
                    requestCity.getCityid(), null, null
            ).subscribe(new ResultSubscriber<List<CategoryEntity>>(getContext()) {
                @Override
                protected void onData(List<CategoryEntity> entities) {
                    callback.loadCategoryComplete(entities);
                }

                @Override
                protected void onErrorMessage(String errorMessage) {
                    // Load errors are shown as a toast. The cache stays empty, so the next
                    // refreshData tries again.
                    ToastUtils.show(CategorySelectComponent.this.getContext(), errorMessage);
                }

                @Override
                protected void onFinish() {
                    dismissProgressDialog();
                }
            });
        }
    }

    private void showProgressDialog() {
        // The overlay layout and the LoadView are shown together here and hidden together by
        // dismissProgressDialog.
        progressBar.setVisibility(VISIBLE);
        progressBar.startLoad();
        progressLayout.setVisibility(VISIBLE);
    }

    private void dismissProgressDialog() {
        progressBar.setVisibility(GONE);
        progressBar.pauseLoad();
        progressLayout.setVisibility(GONE);
    }

    private void requestChildCategory(final CategoryEntity category, String cityId, final int position) {
        showProgressDialog();
        subscription = HuhaApp.get(getContext()).getAppComponent().provideRepository().childCategory(
                cityId, category.getCategoryid(), null
        ).subscribe(new ResultSubscriber<CategoryDTO>(getContext()) {
            @Override
            protected void onData(CategoryDTO categoryDTO) {
                // The reply is applied only if the tapped row still holds the same category
                // object. After a city change clears the cache, position is out of range and the
                // reply is dropped.
                if (categoryDTO != null && position < categoryEntities.size() && categoryEntities.get(position) == category) {
                    List<CategoryEntity> childCategories = categoryDTO.getCategorys();
                    CategoryEntity categoryEntity = categoryEntities.get(position);
                    // Children and sponsorships are cached on the entity, so the next tap on this
                    // row takes the immediate branch in onItemClick.
                    categoryEntity.setChildcategorys(categoryDTO.getCategorys());
                    categoryEntity.setSponsorships(categoryDTO.getSponsorships());
                    List<CategoryEntity> rightRows = childCategories;
                    if (isNeedAll) {
                        rightRows = wrapChildCategory(categoryEntity);
                    }
                    leftList.setItemChecked(position, true);
                    rightAdapter.replaceAll(rightRows);
                }
            }

            // Errors from this fetch are ignored, and the left selection does not change.
            @Override
            protected void onErrorMessage(String errorMessage) {

            }

            @Override
            protected void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    public interface CategoryItemSelectCallback {
        void onCategorySelect(CategoryEntity entity);
    }

    /**
     * Internal hook that hands the fetched top-level list to refreshData.
     */
    interface CategoryLoadCallback {
        void loadCategoryComplete(List<CategoryEntity> entities);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops delivery of a pending reply, so its callbacks do not touch the views after detach.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
