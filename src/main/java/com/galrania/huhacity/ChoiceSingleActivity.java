/*
 * Shows a single-choice grid whose adapter, title and help URL depend on the "choice_single_type"
 * extra: 0 is info type, 1 is offers type, 2 and 3 are category, and 4 is business circle.
 * initData checks the type and the "choice_single_list" extra, and finishes with a toast when
 * either is missing or the type is outside 0 to 4. An optional "choice_single_checked" item is
 * pre-checked in the grid. Pressing complete returns the checked item under that same key.
 */
package com.galrania.huhacity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrania.config.AppPaths;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choice_single)
public class ChoiceSingleActivity extends ToolBarActivity {

    @ViewInject(R.id.gv_choice)
    private GridView gridView;
    private BaseListAdapter adapter;
    private String url;
    private int choiceType;


    /**
     * Returns null for any type outside 0 to 4, but initData only calls it after checking that
     * range. The whole list is added to the new adapter.
     */
    private BaseListAdapter createAdapter(int type, ArrayList list) {
        BaseListAdapter adapter = null;
        if (type == 2 || type == 3) { //分类
            adapter = new CategoryGridAdapter(this, context, R.layout.gridview_item_textview);
        } else if (type == 4) { //商圈
            adapter = new CircleGridAdapter(this, context, R.layout.gridview_item_textview);
        } else if (type == 0 || type == 1) {//信息或特惠
            adapter = new InfoTypeGridAdapter(this, context, R.layout.gridview_item_textview);
        }

        if (adapter != null) {
            adapter.addAll(list);
        }

        return adapter;
    }

    /**
     * Sets both the help page URL used by onDescribe and the toolbar title. Types 2 and 3 share a
     * title but use different URLs.
     */
    private void resolveUrlAndTitle() {
        switch (choiceType) {
            case 1:
                url = AppPaths.offersTypeDescribeUrl;
                setTitle("特惠类型选择");
                break;
            case 0:
                url = AppPaths.infoTypeDescribeUrl;
                setTitle("信息类型选择");
                break;
            case 2:
                url = AppPaths.categoryDescribeUrl;
                setTitle("分类选择");
                break;
            case 3:
                url = AppPaths.otherCategoryDescribeUrl;
                setTitle("分类选择");
                break;
            case 4:
                url = AppPaths.businessCircleDescribeUrl;
                setTitle("商圈选择");
                break;
            default:
                url = "";
                break;
        }
    }

    /**
     * When there is no checked item or the adapter is empty, the grid's check is first cleared to
     * INVALID_POSITION. The index of checked in the adapter is then applied as the checked row.
     */
    private void selectItem(int type, Object checked) {
        if (checked == null || adapter.isEmpty()) {
            gridView.setItemChecked(AdapterView.INVALID_POSITION, true);
        }

        final int position = adapter.indexOf(checked);
        gridView.setItemChecked(position, true);
    }

    @Event(R.id.btn_describe)
    private void onDescribe(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title", "说明详情");
        startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("choice_single_type")) {
            ToastUtils.show(context, R.string.args_illeage);
            finish();
        } else {
            choiceType = getIntent().getIntExtra("choice_single_type", 4);
            if (choiceType != 4 && choiceType != 2 && choiceType != 3 && choiceType != 0 && choiceType != 1) {
                ToastUtils.show(context, R.string.args_illeage);
                finish();
            } else {
                ArrayList itemList = getIntent().getParcelableArrayListExtra("choice_single_list");
                if (itemList == null) {
                    ToastUtils.show(context, R.string.args_illeage);
                    finish();
                } else {
                    Parcelable checked = getIntent().getParcelableExtra("choice_single_checked");
                    resolveUrlAndTitle();

                    adapter = createAdapter(choiceType, itemList);
                    gridView.setAdapter(adapter);

                    // Column width is 176 design units after AutoLayoutHelper scaling.
                    int width = AutoLayoutHelper.getInstance().scale(176, true, false);
                    gridView.setColumnWidth(width);

                    selectItem(choiceType, checked);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(0, R.id.complete, 1, getString(R.string.complete));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.complete:
                // When nothing is checked this is INVALID_POSITION (-1). The result is then still
                // RESULT_OK but carries no "choice_single_checked" extra, so the caller has to
                // test for it.
                int pos = gridView.getCheckedItemPosition();

                Intent intent = new Intent();
                if (pos >= 0) {
                    intent.putExtra("choice_single_checked", (Parcelable) adapter.getItem(pos));
                }
                setResult(RESULT_OK, intent);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
