/*
 * Picks one business circle in a city and returns it. init chooses the city (the current one, or
 * the one named by CHOICE_SINGLE_CITY_ID read from the local database), loads its counties into
 * the CircularSelectComponent, and reselects any circle passed in under CHOICE_SINGLE_CHECKED.
 * onCircularSelect keeps the latest choice, and the complete menu item returns it.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.widgets.component.CircularSelectComponent;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * 选择单一商圈的Activity, 该Activity需要调用startActivityForResult(Intent intent, int requestCode)启动
 */
public class ChoiceSingleActivity extends ToolBarActivity implements CircularSelectComponent.CircularItemSelectCallback {
	public static final String CHOICE_SINGLE_CITY_ID ="choice_single_city_id";
	public static final String CHOICE_SINGLE_CHECKED = "choice_single_checked";
	
	private String mCityId;
	CityEntity requestCity;
	
	CirclesEntity selectCircular;
	@Bind(R.id.circular_select_component) CircularSelectComponent circularSelectComponent;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_choice_single;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitle("选择商圈");
		
		requestCity = HuhaApp.get(mContext).getCurrentCity();
		if (getIntent().hasExtra(CHOICE_SINGLE_CITY_ID)) {
			mCityId = getIntent().getStringExtra(CHOICE_SINGLE_CITY_ID);
		}
		
		// If the database query throws, requestCity stays the current city.
		if (mCityId != null) {
			try {
				requestCity = CityEntity.query(DBHelper.getInstance(), mCityId);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		
		if (getIntent().hasExtra(CHOICE_SINGLE_CHECKED)) {
			selectCircular = getIntent().getParcelableExtra(CHOICE_SINGLE_CHECKED);
		}
		
		circularSelectComponent.setCircularItemSelectCallback(this);
		
		try {
			// Counties come from the local database; on a DbException the selector gets no data
			// here and the error is only printed.
			List<CountyEntity>listDatas = requestCity.getCounties(DBHelper.getInstance());
			circularSelectComponent.setupDatas(listDatas);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		if (selectCircular != null) {
			// Reselecting needs the parent area id, which onCircularSelect stores on the entity,
			// so a circle returned earlier and passed back in carries it.
			circularSelectComponent.setCurrentCircularEntity(selectCircular.getParentAreaId(), selectCircular.getCircleid());
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.complete, 1, getString(R.string.complete)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.complete:
			Intent intent = new Intent();
			// With no selection the result is still RESULT_OK but has no CHOICE_SINGLE_CHECKED
			// extra.
			if (selectCircular != null) {
				intent.putExtra(CHOICE_SINGLE_CHECKED, selectCircular);
			}
			
			setResult(RESULT_OK, intent);
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	@OnClick(R.id.tv_describe) public void onDescribe(View view) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", "商圈说明");
		intent.putExtra("web_url", AppConfig.circleDescUrl);
		intent.putExtra("show_web_menu", false);
		startActivity(intent);
	}
	
	@Override
	public void onCircularSelect(CountyEntity countyEntity, CirclesEntity circularEntity) {
		selectCircular = circularEntity;
		// Writes the county id onto the chosen circle so the returned entity can restore this
		// selection when passed back in.
		selectCircular.setParentAreaId(countyEntity.getCountyid());
	}
	

}
