/*
 * Activity shown when no city id is available. Its single button opens the city picker, and after
 * a successful pick the chosen city is loaded from the local database and made current. The
 * activity finishes when any result arrives, whether or not a city was chosen.
 */
package com.galrania.huhacity.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.tools.PreferenceUtil;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.activity.CityActivity;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

// 城市编号缺失时显示该对话框
@ContentView(R.layout.dialog_no_city_id)
public class NoCityIdDialog extends BaseActivity {

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {

    }


    @Event(R.id.btn_choice_city)
    private void choiceCity(View v) {
        // The request code ties the picker's result to the matching case in onActivityResult.
        startActivityForResult(new Intent(mContext, CityActivity.class), REQUEST_CHOICE_CITY);
    }

    private static final int REQUEST_CHOICE_CITY = 0x194;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHOICE_CITY:
                if (Activity.RESULT_OK == resultCode) {
                    // The picker returns the id in the city_id extra. If the database query fails,
                    // the entity stays null and nothing changes.
                    String cityId = data.getStringExtra("city_id");
                    CityEntity cityEntity = null;
                    try {
                        cityEntity = CityEntity.query(DBHelper.getInstance(), cityId);
                    } catch (DbException e) {
                    }
                    if (null != cityEntity) {
                        CityEntity selected = HuhaApp.getmApp().getCurrentCity();
                        // Only a different city, or the first one when none is current, is saved
                        // as the recent city and set on the app. Picking the current city again
                        // writes nothing.
                        if (null == selected || !StringUtils.isEquals(cityId,
                                selected.getCityid())) {
                            PreferenceUtil.putString(mContext, "recent_city", cityId);
                            HuhaApp.getmApp().setCurrentCity(cityEntity);
                        }
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
        // Finishing here closes the activity for every request code, including those passed to the
        // superclass.
        finish();
    }
}
