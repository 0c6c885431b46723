/*
 * Lets the user pick up to three categories from a two-level list and returns them to the caller.
 * initData builds chips in optionContainer from any incoming "choice_multi" extra, attaches the
 * left adapter for top-level categories and the right adapter for child categories, then loads
 * categories locally or from the server. Tapping a left row that has no children, or tapping any
 * right row, adds that category as a chip; duplicates and anything past three are refused. The
 * complete menu item returns every selected value under "choice_multi" with RESULT_OK.
 */
package com.galrania.huhacity;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrania.config.AppPaths;
import com.galrania.framework.util.CollectionUtils;
import com.galrania.framework.util.StringUtils;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.CategoryEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choice_multi)
public class ChoiceMultiActivity extends ToolBarActivity {

    @ViewInject(R.id.lv_left)
    private ListView leftListView;
    @ViewInject(R.id.lv_right)
    private ListView rightListView;
    @ViewInject(R.id.ll_option_container)
    private LinearLayout optionContainer;
    BaseListAdapter<CategoryEntity> leftAdapter;
    private BaseListAdapter<CategoryEntity> rightAdapter;
    /**
     * Shared list of chip views. Each CategoryOption receives it at creation, and both the
     * three-item cap and the returned result are read from it.
     */
    private List<CategoryOption> selectedOptions;

    private CategoryOption createOptionView(List<CategoryOption> options, CategoryEntity categoryEntity) {
        View view = getLayoutInflater().inflate(R.layout.ui_choice_multi_option, null);
        return new CategoryOption(this, view, options, categoryEntity);
    }


    /**
     * Local data is used when no "city_id" extra is given or it matches the current city. For
     * example, an absent extra loads the current city's categories on a background task, while a
     * different city id sends a POST to the server.
     */
    private void loadCategories() {
        showDialog(384);

        String currentCityId = HuhaCityApplication.getInstance().getCurrentCity().getCityid();
        String cityId = getIntent().getStringExtra("city_id");

        if (StringUtils.isEmpty((CharSequence) cityId) || StringUtils.isEqual(cityId, currentCityId)) {
            loadLocalCategories(currentCityId);
        } else {
            requestCategories(cityId);
        }
    }

    /**
     * Does nothing once three options are present, and shows a toast for a duplicate found by
     * equals. This method never adds to selectedOptions itself, so the cap depends on the list
     * handed to createOptionView.
     */
    private void addOption(CategoryEntity option) {
        if (selectedOptions.size() < 3) {
            for (CategoryOption o : selectedOptions) {
                CategoryEntity value = (CategoryEntity) o.getValue();
                if (value.equals(option)) {
                    ToastUtils.show(context, "该分类已存在,请重新选择!");
                    return;
                }
            }

            CategoryOption optionView = createOptionView(selectedOptions, option);
            // The chip is 190 design units wide after AutoLayoutHelper scaling, and it fills the
            // container's height.
            int width = AutoLayoutHelper.getInstance().scale(190, true, false);
            optionContainer.addView(optionView.rootView, width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void requestCategories(String cityId) {
        String url = ApiHelper.buildUrl("v1/entry/categorys");
        MyRequestParams params = new MyRequestParams(url);
        params.addBodyParameter("cityid", cityId);
        params.addBodyParameter("version", "0");
        HttpHelper.post(params, new CategoriesCallback(this));
    }

    /**
     * Must run before any addOption call, because it creates selectedOptions afresh. Null entries
     * in the incoming list are skipped, and an empty or absent extra leaves no chips.
     */
    private void restoreSelected() {
        selectedOptions = new ArrayList<>();
        if (getIntent().hasExtra("choice_multi")) {
            ArrayList<CategoryEntity> list = getIntent().getParcelableArrayListExtra("choice_multi");
            if (!CollectionUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    CategoryEntity entity = list.get(i);
                    if (entity != null) {
                        CategoryOption option = createOptionView(selectedOptions, entity);
                        int width = AutoLayoutHelper.getInstance().scale(186, true, true);
                        optionContainer.addView(option.rootView, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }
        }
    }

    private void loadLocalCategories(String cityId) {
        Runnable task = new LocalCategoryTask(this, cityId);
        TaskHelper.run(task);
    }

    /**
     * Order matters: restoreSelected creates selectedOptions, which addOption needs, and
     * setupAdapters attaches both lists before loadCategories starts loading.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("分类选择");
        setupDivider();
        restoreSelected();
        setupAdapters();
        loadCategories();
    }

    /**
     * A fully transparent drawable with a scaled intrinsic width of 20 acts as a gap before,
     * between and after the chips.
     */
    private void setupDivider() {
        ShapeDrawable drawable = new ShapeDrawable();
        int width = AutoLayoutHelper.getInstance().scale(20, true, true);
        drawable.setIntrinsicWidth(width);
        drawable.setAlpha(0);
        optionContainer.setDividerDrawable(drawable);
        optionContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
    }

    /**
     * A category without children is chosen directly and the right list is emptied. Otherwise its
     * children replace the right list's contents.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_left)
    private void onLeftItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryEntity value = leftAdapter.getItem(position);
        if (CollectionUtils.isEmpty(value.getChildcategorys())) {
            rightAdapter.clear();
            addOption(value);
        } else {
            rightAdapter.replaceAll(value.getChildcategorys());
        }
        // Resets the right list's check state so no child row stays highlighted after the left
        // selection changes.
        rightListView.setItemChecked(AdapterView.INVALID_POSITION, true);
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_right)
    private void onRightItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryEntity value = (CategoryEntity) rightAdapter.getItem(position);
        addOption(value);
    }

    private void setupAdapters() {
        rightAdapter = new CategoryRightAdapter(this, context, R.layout.listview_item_category);
        rightListView.setAdapter(rightAdapter);

        leftAdapter = new CategoryLeftAdapter(this, context, R.layout.listview_item_category);
        leftListView.setAdapter(leftAdapter);
    }

    @Event(R.id.btn_describe)
    private void onDescribe(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_url", AppPaths.categoryMultiDescribeUrl);
        intent.putExtra("title", "说明详情");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The complete action is always shown in the toolbar, and a tap on it is handled in
        // onOptionsItemSelected.
        MenuItem item = menu.add(0, R.id.complete, 1, getString(R.string.complete));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.complete:
                submitSelection();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Values are collected in selectedOptions order, and the activity finishes with RESULT_OK even
     * when the list is empty.
     */
    private void submitSelection() {
        ArrayList<CategoryEntity> list = new ArrayList<>();
        for (CategoryOption option : selectedOptions) {
            list.add((CategoryEntity) option.getValue());
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("choice_multi", list);
        intent.putParcelableArrayListExtra("choice_multi", list);
        setResult(RESULT_OK, intent);
        finish();
    }
}
