/*
 * Lets the user pick a province, city and county from linked wheels and returns the choice to the
 * caller. At start it works out which city to preselect, from the AREAID extra or else the app's
 * current city, then fills the picker from the local area table. If that table is empty, it
 * requests the full area tree from the server and fills the picker from the response. The Finish
 * menu item packs the selection into a PickerEntity and returns it with RESULT_OK.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.AreasDTO;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.AreaEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.citypicker.CityPicker;
import com.galrania.huhacity.widgets.citypicker.Cityinfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 三级城市联动选择器
 */
@ContentView(R.layout.activity_city_picker)
public class CityPickerActivity extends ToolBarActivity {

    /**
     * 第一次打开时选中的城市
     */
    public static final String AREAID = "areaid";

    /**
     * 选择器返回的实体类
     */
    public static final String ENTITY_PICKER = "entity_picker";

    /**
     * Id preselected when the picker is filled; it stays null if neither the extra nor a current
     * city supplies one.
     */
    private String areaid;

    @ViewInject(R.id.citypicker)
    private CityPicker cityPicker;

    @Override
    protected void init(Bundle savedInstanceState) {
        //设置第一次打开时选中的城市
        if (getIntent().hasExtra(AREAID)) {
            areaid = getIntent().getStringExtra(AREAID);
        }
        // An extra that is present but empty also falls through to the current city here.
        if (StringUtils.isEmpty(areaid)) {
            CityEntity currentCity = HuhaApp.getmApp().getCurrentCity();
            if (currentCity != null) {
                areaid = currentCity.getCityid();
            }
        }
        try {
            ArrayList<AreaEntity> areas = (ArrayList<AreaEntity>) AreaEntity.queryAll(DBHelper.getInstance());
            // Called with the local rows first; for an empty list initCityPickerData does nothing,
            // so then only the server response below fills the picker.
            initCityPickerData(areas);
            //本地没有数据时从服务器获取
            if (CollectionUtils.isEmpty(areas)) {
                showProgressDialog();
                HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/entry/areas"));
                params.addBodyParameter("version", "0");
                HttpHelper.post(params, new CommonCallback<BaseType<AreasDTO>>() {
                    @Override
                    public void onSuccess(BaseType<AreasDTO> baseType) {
                        AreasDTO areasDTO = baseType.getObject();
                        try {
                            // Response provinces go through the same builder; their nested city
                            // and county lists are used when present, and the database is read
                            // only when they are empty.
                            initCityPickerData(areasDTO.getAreas());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        // A ServerStatusException gets a server-error toast; every other failure
                        // is reported as a network problem.
                        if (throwable instanceof ServerStatusException) {
                            ToastUtils.show(mContext, "服务器请求异常！");
                        } else {
                            ToastUtils.show(mContext, "网络异常，请检查您的网络！");
                        }

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success or error, closing the progress dialog opened above.
                        dismissProgressDialog();
                    }
                });
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns provinces into a three-level Cityinfo tree of province, its cities and each city's
     * counties, each node with id and name. Empty or null input leaves the picker untouched, so
     * the caller can pass local rows that may be missing.
     */
    private void initCityPickerData(List<AreaEntity> areas) throws DbException {
        List<Cityinfo> citys = new ArrayList<>();
        if (!CollectionUtils.isEmpty(areas)) {
            for (AreaEntity province : areas) {
                Cityinfo city = new Cityinfo();
                city.setId(province.getProvinceid());
                city.setCity_name(province.getProvincename());
                List<Cityinfo> child = new ArrayList<>();//该省份的所有城市
                // Despite its name this list holds the province's cities; when the entity has none
                // attached they are read from the database.
                List<CityEntity> provinces = province.getCitys();
                //添加城市
                if (CollectionUtils.isEmpty(provinces)) {
                    provinces = province.getCities(DBHelper.getInstance());
                }
                for (CityEntity eachCity : provinces) {
                    Cityinfo childNodes = new Cityinfo();
                    List<Cityinfo> childs = new ArrayList<>();
                    //添加行政区
                    List<CountyEntity> counties = eachCity.getCountys();
                    // Same fallback one level down: counties come from the database when the city
                    // entity has none attached.
                    if (CollectionUtils.isEmpty(counties)) {
                        counties = eachCity.getCounties(DBHelper.getInstance());
                    }
                    for (CountyEntity eachChilds : counties) {
                        Cityinfo countyInfo = new Cityinfo();
                        countyInfo.setId(eachChilds.getCountyid());
                        countyInfo.setCity_name(eachChilds.getCountyname());
                        childs.add(countyInfo);
                    }
                    childNodes.setCity_name(eachCity.getCityname());
                    childNodes.setId(eachCity.getCityid());
                    childNodes.setChild(childs);
                    child.add(childNodes);
                }
                city.setChild(child);
                citys.add(city);
            }
            // The preselected areaid is passed with the tree so the picker can open on that city.
            cityPicker.setDataSource(citys, areaid);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Finish is always shown in the toolbar and is handled in onOptionsItemSelected.
        menu.add(Menu.NONE, R.id.finish, 1, R.string.finish).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean boo;
        if (item.getItemId() == R.id.finish) {
            Intent intent = new Intent();
            // The result carries the picker's selected country id and name plus the selected city
            // id, read at the moment Finish is tapped.
            intent.putExtra(ENTITY_PICKER, new PickerEntity(cityPicker.getSelectedCountryId(),
                    cityPicker.getSelectedCountry(), cityPicker.getSelectedCityId()));
            setResult(RESULT_OK, intent);
            finish();
            boo = true;
        } else {
            boo = super.onOptionsItemSelected(item);
        }
        return boo;
    }
}
