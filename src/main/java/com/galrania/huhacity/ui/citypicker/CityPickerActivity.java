/*
 * Resolves an area id from the launching intent's "areaid" extra, falling back to the
 * application's current city id. It then loads every area from the local database, attaches each
 * area's cities and each city's counties, and passes the tree and that id to the picker widget.
 * When the database yields no areas, it shows a dialog and posts a request to the areas endpoint,
 * with AreasRequestCallback handling the reply. The finish menu action returns the picker's
 * current selection to the caller as a PickerEntity with RESULT_OK.
 */
package com.galrania.huhacity.ui.citypicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galrania.framework.util.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.AreaEntity;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.CountyEntity;
import com.galrania.huhacity.entities.PickerEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;

import java.util.ArrayList;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.galrania.framework.util.CollectionUtils;

@ContentView(R.layout.activity_city_picker)
public class CityPickerActivity extends ToolBarActivity {
	@ViewInject(R.id.citypicker)
	CityPicker cityPicker;
	String areaId;

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (getIntent().hasExtra("areaid")) {
			areaId = getIntent().getStringExtra("areaid");
		}
		// This runs both when the extra is absent and when it is present but empty; if there is no
		// current city either, areaId stays null.
		if (StringUtils.isEmpty(areaId)) {
			CityEntity entity = HuhaCityApplication.getInstance()
					.getCurrentCity();
			if (entity != null) {
				areaId = entity.getCityid();
			}
		}
		try {
			ArrayList<AreaEntity> aEntities = (ArrayList<AreaEntity>) AreaEntity
					.queryAll(DBHelper.getInstance());
			if (!CollectionUtils.isEmpty(aEntities)) {
				for (AreaEntity areaEntity : aEntities) {
					// The children are attached up front so the picker gets a full three-level
					// tree, which costs one query per area and one per city.
					areaEntity
							.setCitys((ArrayList<CityEntity>) areaEntity
									.getCities(DBHelper.getInstance()));
					for (CityEntity cityEntity : areaEntity.getCitys()) {
						cityEntity
								.setCountys((ArrayList<CountyEntity>) cityEntity
										.getCounties(DBHelper.getInstance()));
					}
				}
				cityPicker.setAreas(aEntities, areaId);
			}
			// This is only reached when the database held no areas, so the network request is this
			// method's only way to fill the picker.
			if (CollectionUtils.isEmpty(aEntities)) {
				showDialog(384);
				MyRequestParams params = new MyRequestParams(
						ApiHelper.buildUrl("v1/entry/areas"));
				params.addBodyParameter("version", "0");
				HttpHelper.post(params, new AreasRequestCallback(this));
			}
		} catch (DbException e) {
			// A DbException is only printed, so the picker stays unfilled and no request is sent.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem finishMenu = menu.add(0, R.id.finish, 1, R.string.finish);
		finishMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.finish) {
			Intent intent = new Intent();
			// The arguments are the county id stored by the picker, the joined province, city and
			// county text, and the city id.
			PickerEntity entity = new PickerEntity(
					cityPicker.getSelectedCountryId(),
					cityPicker.getSelectedCountry(), cityPicker
							.getSelectedCityId());
			intent.putExtra("entity_picker", entity);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
