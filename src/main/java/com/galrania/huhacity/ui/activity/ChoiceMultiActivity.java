/*
 * Lets the user pick up to three categories and return them to the caller. init sets up the
 * spacing between option chips, restores categories passed in under CHOICE_MULTI, then connects
 * the CategorySelectComponent to this activity and gives it a city. Each selection is checked
 * against wrapList and becomes an OptionItem, built with wrapList and added to llOptionContainer.
 * The complete menu item turns wrapList's tags back into CategoryEntity objects and returns them
 * with RESULT_OK.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.CategorySelectComponent;
import com.galrania.huhacity.widgets.component.OptionItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 支持选择多个分类的Activity
 */
public class ChoiceMultiActivity extends ToolBarActivity implements CategorySelectComponent.CategoryItemSelectCallback {
    /**
     * CHOICE_MULTI keys the category list both coming in and going back; CITY_ID optionally names
     * a city other than the current one.
     */
    public static final String CHOICE_MULTI = "choice_multi";
    public static final String CITY_ID = "city_id";

    @Bind(R.id.category_select_component)
    CategorySelectComponent categorySelectComponent;
    @Bind(R.id.ll_option_container)
    LinearLayout llOptionContainer;
    /**
     * Given to every OptionItem; addEntityToContainer reads its size and tags, and complete reads
     * its tags to build the result.
     */
    private List<OptionItem> wrapList;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_choice_multi;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("选择分类");

        initOption();
        initArgument();

        categorySelectComponent.setCategoryItemSelectCallback(this);
        categorySelectComponent.refreshData();

        loadCategories();
    }

    /**
     * 载入Category的分类数据
     */
    private void loadCategories() {
        CityEntity huhaCity = HuhaApp.getmApp().getCurrentCity();
        String huhaCityId = huhaCity == null ? null : huhaCity.getCityid();

        // 判断是否是有传递CityId的数据
        String requestCityId = getIntent().getStringExtra(CITY_ID);
        // An empty CITY_ID, or one equal to the current city's id, uses the current city object;
        // any other id is looked up in the local database. Example: CITY_ID "12" with current city
        // "34" queries city "12".
        if (StringUtils.isEmpty(requestCityId) || StringUtils.equals(requestCityId, huhaCityId)) {
            categorySelectComponent.setRequestCity(huhaCity);

        } else {
            try {
                categorySelectComponent.setRequestCity(CityEntity.query(DBHelper.getInstance(), requestCityId));
            } catch (DbException e) {
                // On a database error no city is given to the selector; the error is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化参数的操作
     */
    private void initArgument() {
        wrapList = new ArrayList<>();
        if (getIntent().hasExtra(CHOICE_MULTI)) {
            ArrayList<CategoryEntity> extra = getIntent().getParcelableArrayListExtra(CHOICE_MULTI);
            // A present but empty or null list leaves wrapList with nothing restored.
            if (CollectionUtils.isEmpty(extra)) return;

            for (int i = 0; i < extra.size(); i++) {
                if (extra.get(i) == null) continue;

                OptionItem item = getOption(wrapList, extra.get(i));
                // Restored chips bypass the three-item limit and duplicate check in
                // addEntityToContainer; each gets a scaled width of 190 and the full container
                // height.
                llOptionContainer.addView(item.getContainer(), AutoLayoutHelper.getInstance().scale(190, true, true), LinearLayout.LayoutParams.MATCH_PARENT);
            }
        }
    }

    private void initOption() {
        ShapeDrawable drawable = new ShapeDrawable();
        // The drawable is fully transparent, so it only adds a scaled gap of 20 between chips;
        // SHOW_DIVIDER_MIDDLE places it between children only.
        drawable.setIntrinsicWidth(AutoLayoutHelper.getInstance().scale(20, true, true));
        drawable.setAlpha(0);
        llOptionContainer.setDividerDrawable(drawable);
        llOptionContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    private void addEntityToContainer(CategoryEntity entity) {
        // A fourth selection is dropped without any message.
        if (wrapList.size() >= 3) return;

        for (OptionItem item : wrapList) {
            // Duplicates are found with equals between the stored tag and the new entity; the user
            // sees a toast and nothing is added.
            if (item.getTag().equals(entity)) {
                ToastUtils.show(mContext, "该分类已存在,请重新选择!");
                return;
            }
        }

        OptionItem item = getOption(wrapList, entity);
        int dp = AutoLayoutHelper.getInstance().scale(190, true, false);
        llOptionContainer.addView(item.getContainer(), dp, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.complete, 1, getString(R.string.complete))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.complete:
                complete();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @OnClick(R.id.tv_describe)
    public void onDescribe(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_url", AppConfig.categoryDescUrl);
        intent.putExtra("title", "分类说明");
        intent.putExtra("show_web_menu", false);
        startActivity(intent);
    }

    private void complete() {
        ArrayList<CategoryEntity> entityList = new ArrayList<>();
        for (OptionItem item : wrapList) {
            // Tags are cast back in wrapList order; an empty list still returns RESULT_OK.
            entityList.add((CategoryEntity) item.getTag());
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(CHOICE_MULTI, entityList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private OptionItem getOption(List<OptionItem> wrapList, CategoryEntity entity) {
        // Inflated with no parent; addView supplies the width and height afterwards.
        View view = getLayoutInflater().inflate(R.layout.ui_choice_multi_option, null);
        return new OptionItem(view, wrapList, entity);
    }

    @Override
    public void onCategorySelect(CategoryEntity selectCategory) {
        addEntityToContainer(selectCategory);
    }
}
