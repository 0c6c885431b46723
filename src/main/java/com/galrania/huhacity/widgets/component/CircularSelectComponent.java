/*
 * Shows a two-pane picker, with counties in the left list and the chosen county's circles in the
 * right list, and reports a picked circle with its county through CircularItemSelectCallback.
 * Clicking a county loads its circles from rightDataCache. On a miss it posts a request, puts an
 * "all" entry for the county in front of the result and caches the list under the county id. Both
 * lists are single-choice, and their row binders read the checked state to draw the selected row.
 * setupDatas must supply a non-null county list before either setCurrentCircularEntity overload
 * runs, because both iterate countyDatas directly.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class CircularSelectComponent extends AutoLinearLayout implements AdapterView.OnItemClickListener {
    private ListView leftList;
    private ListView rightList;
    private boolean isNeedAll = true;
    /**
     * Circle lists keyed by county id, each beginning with the county's "all" entry. The map is
     * created lazily on the first county click or the first successful response, and only
     * successful requests fill it.
     */
    private Map<String,List<CirclesEntity>> rightDataCache;
    private QuickAdapter<CountyEntity> leftAdapter;
    private QuickAdapter<CirclesEntity> rightAdapter;
    /**
     * Last non-null list given to setupDatas. The selection methods use its indexOf positions as
     * left-list row positions.
     */
    private List<CountyEntity> countyDatas;
    /**
     * Passed with the circle to the callback. It stays null until a county is clicked, a cached
     * circle is selected from code, or a request with a target circle succeeds.
     */
    private CountyEntity lastSelectCounty;
    private CircularItemSelectCallback circularItemSelectCallback;

    public CircularSelectComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_menu_select,null,false);
        leftList = (ListView) view.findViewById(R.id.list_left);
        leftList.setDividerHeight(0);
        leftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rightList = (ListView) view.findViewById(R.id.list_right);
        rightList.setDividerHeight(0);
        rightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(view, new AutoFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // setupView must come after both lists are found, since it attaches adapters and click
        // listeners to them.
        setupView();
    }

    /**
     * A null list keeps the previous countyDatas, which setCurrentCircularEntity iterates, but the
     * adapter is still handed the argument as given.
     */
    public void setupDatas(List<CountyEntity> countyEntities){
        if (countyEntities != null){
            this.countyDatas = countyEntities;
        }
        leftAdapter.replaceAll(countyEntities);
    }

    private void setupView(){
        leftAdapter = new QuickAdapter<CountyEntity>(getContext(),R.layout.widget_category_item) {
            @Override
            protected void convert(AdapterViewHolder helper, CountyEntity item) {
                // Rows get a fixed scaled height. The checked county row gets a different
                // background color resource from unchecked rows, and the check state is also
                // passed to the name view.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AutoLayoutHelper.getInstance().scale(80,false,false));
                helper.getView().setLayoutParams(params);
                int padding = AutoLayoutHelper.getInstance().scale(30,true,true);
                helper.getView().setPadding(padding,0,padding,0);
                boolean isItemChecked = leftList.isItemChecked(helper.getPosition());
                helper.getView().setBackgroundColor(isItemChecked ? getContext().getResources().getColor(R.color.rgb_ffffff) : getContext().getResources().getColor(com.galrania.huhacity.widgets.R.color.rgb_f1f1f1));
                helper.setText(R.id.tv_name,item.getCountyname());
                helper.setChecked(R.id.tv_name, isItemChecked);
                helper.setVisible(R.id.iv_category_logo,false);
            }
        };
        leftList.setAdapter(leftAdapter);
        leftAdapter.replaceAll(countyDatas);
        leftList.setOnItemClickListener(this);
        rightAdapter = new QuickAdapter<CirclesEntity>(getContext(),R.layout.widget_category_item) {
            @Override
            protected void convert(AdapterViewHolder helper, CirclesEntity item) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AutoLayoutHelper.getInstance().scale(80,false,false));
                helper.getView().setLayoutParams(params);
                // Circle rows use wider horizontal padding (50 before scaling, against 30 for
                // counties) and no background change. A non-empty tag name is shown in place of
                // the circle name.
                int padding = AutoLayoutHelper.getInstance().scale(50,true,true);
                helper.getView().setPadding(padding,0,padding,0);
                boolean isItemChecked = rightList.isItemChecked(helper.getPosition());
                if (!StringUtils.isEmpty(item.getTagName())){
                    helper.setText(R.id.tv_name,item.getTagName());
                }else {
                    helper.setText(R.id.tv_name,item.getCirclename());
                }

                helper.setChecked(R.id.tv_name,isItemChecked);
                helper.setVisible(R.id.iv_category_logo,false);
            }
        };
        rightList.setAdapter(rightAdapter);
        rightList.setOnItemClickListener(this);
    }

    /**
     * Copies the parent's child categories and inserts an "all" entry for the parent itself at
     * index 0, so the parent's own list is not modified. A null parent gives null, and null
     * children give a one-entry list.
     */
    private List<CategoryEntity> wrapChildCategory(CategoryEntity parent){
        if (parent == null){
            return null;
        }
        List<CategoryEntity> childcategorys = parent.getChildcategorys();
        List<CategoryEntity> categoryEntities= childcategorys == null ? new ArrayList<CategoryEntity>() : new ArrayList<>(childcategorys);
        CategoryEntity allCategory = new CategoryEntity(parent.getCategoryid(),parent.getCategoryname(),"全部");
        categoryEntities.add(0,allCategory);
        return categoryEntities;
    }

    /**
     * Serves both lists, telling them apart by AdapterView identity. A county click records the
     * county and checks its row. It then either shows the cached circles with row 0 ("all")
     * checked or requests them. A circle click checks that row and passes it, with
     * lastSelectCounty, to the callback when one is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == leftList){
            CountyEntity item = leftAdapter.getItem(position);
            String countyid = item.getCountyid();
            lastSelectCounty = item;
            if (rightDataCache == null){
                rightDataCache = new HashMap<>();
            }
            leftList.setItemChecked(position,true);
            if (rightDataCache.get(countyid) != null) {
                rightAdapter.replaceAll(rightDataCache.get(countyid));
                rightList.setItemChecked(0,true);
            }else {
                requestCircleDatas(item,null,position);
            }
        }else if (parent == rightList){
            CirclesEntity item = rightAdapter.getItem(position);
            rightList.setItemChecked(position,true);
            if (circularItemSelectCallback != null){
                circularItemSelectCallback.onCircularSelect(lastSelectCounty,item);
            }
        }
    }

    /**
     * Takes one id that may be either a county id or a circle id and scans counties in order. A
     * county-id match checks and scrolls to that county and stops without touching the right list;
     * otherwise that county's cached circles are searched. Example: with counties [A, B] and cache
     * B → [all, x, y], y's id checks B at left row 1, loads B's circles, checks right row 2 and
     * makes B the last selected county. Circles of uncached counties are never matched, and a null
     * id does nothing.
     */
    public void setCurrentCircularEntity(String circularId){
        if (circularId == null){
           return;
        }
        for (CountyEntity county : countyDatas){
            if (circularId.equals(county.getCountyid())){
                int index = countyDatas.indexOf(county);
                leftList.setItemChecked(index,true);
                leftList.setSelection(index);
                return;
            }
            if (rightDataCache != null && rightDataCache.size() >0 ){
                List<CirclesEntity> circles = rightDataCache.get(county.getCountyid());
                if (circles != null){
                    for (CirclesEntity circle : circles){
                        if (circularId.equals(circle.getCircleid())){
                            lastSelectCounty = county;
                            rightAdapter.replaceAll(circles);
                            leftList.setItemChecked(countyDatas.indexOf(county),true);
                            rightList.setItemChecked(circles.indexOf(circle),true);
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Checks and scrolls to the county with countyId, and with a non-null circleId also selects
     * that circle. When cached circles exist, the match is shown and checked. When the cache is
     * null or empty, a request is sent that checks the target on arrival. A cache that has entries
     * but none for this county leaves the right list as it was.
     */
    public void setCurrentCircularEntity(String countyId , String circleId){
       if (countyId == null){
           return;
       }
        for (CountyEntity county : countyDatas){
            if (countyId.equals(county.getCountyid())){
                int index = countyDatas.indexOf(county);
                leftList.setItemChecked(index,true);
                leftList.setSelection(index);
                if (circleId != null){
                    if (rightDataCache != null && rightDataCache.size() >0 ){
                        List<CirclesEntity> circles = rightDataCache.get(county.getCountyid());
                        if (circles != null){
                            for (CirclesEntity circle : circles){
                                if (circleId.equals(circle.getCircleid())){
                                    lastSelectCounty = county;
                                    rightAdapter.replaceAll(circles);
                                    rightList.setItemChecked(circles.indexOf(circle), true);
                                    return;
                                }
                            }
                        }
                    }else {
                        requestCircleDatas(county,circleId,index);
                    }
                }
            }
        }
    }

    public void setCircularItemSelectCallback(CircularItemSelectCallback circularItemSelectCallback) {
        this.circularItemSelectCallback = circularItemSelectCallback;
    }

    /**
     * Called on each circle-row click with the current county, which may be null, and the clicked
     * circle.
     */
    public interface CircularItemSelectCallback{
        void onCircularSelect(CountyEntity county,CirclesEntity entity);
    }

    /**
     * Posts the county id as the cityid body parameter to v1/app/circles and fills the right list
     * from the reply. A non-null circularId names the circle to check, and that lookup runs only
     * on success.
     */
    private void requestCircleDatas(final CountyEntity countyEntity, final String circularId, final int position){
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/circles"));
        params.addBodyParameter("cityid",countyEntity.getCountyid());
        HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<CirclesEntity>>>() {
            @Override
            public void onSuccess(BaseType<ArrayList<CirclesEntity>> result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the right list holds only the county's checked "all" entry. Nothing
                // is cached, so clicking the county again sends a new request.
                List<CirclesEntity> localData = new ArrayList<CirclesEntity>();
                localData.add(new CirclesEntity(countyEntity.getCountyid(),countyEntity.getCountyname(),"全部"));
                rightAdapter.replaceAll(localData);
                rightList.setItemChecked(0, true);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(BaseType<ArrayList<CirclesEntity>> response){
                ArrayList<CirclesEntity> circles = response.getObject();
                // the county itself is offered as the first "all" entry
                CirclesEntity all = new CirclesEntity(countyEntity.getCountyid(),countyEntity.getCountyname(),"全部");
                // Inserting at index 0 moves every returned circle down one row, which is why a
                // cache hit in onItemClick checks row 0 as the "all" entry.
                circles.add(0, all);
                rightAdapter.replaceAll(circles);
                if (circularId != null){
                    // Set here only with a target circle; a county click has already set it before requesting.
                    lastSelectCounty = countyEntity;
                    // Each circle with the target id gets checked; in single-choice mode a later
                    // duplicate takes the check from an earlier one.
                    for (CirclesEntity circle : circles){
                        if (circularId.equals(circle.getCircleid())){
                            rightList.setItemChecked(circles.indexOf(circle),true);
                        }
                    }
                }
                if (rightDataCache == null){
                    rightDataCache = new HashMap<>();
                }
                // The stored list is the one now shown, "all" entry included; a later request for
                // the same county overwrites it.
                rightDataCache.put(countyEntity.getCountyid(),circles);
            }
        });
    }
}
