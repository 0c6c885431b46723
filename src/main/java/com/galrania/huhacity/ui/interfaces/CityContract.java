/*
 * Defines the city-picker contract. The View renders the city list, index bar, search results,
 * location text, and loading and error state. The Presenter loads data and hands out a
 * ViewClickListener, which receives the View's user actions: search, focus change, type filter,
 * selection and index letter. CityPresenter implements Presenter and the listener, and it reaches
 * the screen only through View.
 */
package com.galrania.huhacity.ui.interfaces;

import android.content.Intent;

import com.galrania.huhacity.datas.entities.AreaEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.ui.enums.CityType;

import java.util.List;

public interface CityContract {

    interface View extends BaseView<Presenter> {
        void displayLocation(String location);

        void displayCityList(List<AreaEntity> data);

        void displayBladeView(List<String> indexString);

        void displaySearchResult(List<CityEntity> data);

        void clearSearchText();

        /**
         * CityPresenter passes -1 here when no area matches the chosen letter.
         */
        void scrollToPosition(int position);

        void showDefaultCity(CityEntity city);

        void hideBackButton();

        void setLoadingViewVisible(boolean visible);

        void setBladeViewVisible(boolean visible);

        void showErrorView(Throwable error);

        /**
         * The Intent carries city_id and city_entity extras only when the picked city differs from
         * the previous pick.
         */
        void doDelivery(Intent intent);

        int REQUEST_LOCATION = 0;
    }

    interface Presenter extends BasePresenter {
        CityEntity getDefaultCity();

        String getCurrentLocation();

        void loadCityData();

        ViewClickListener getViewListener();
    }

    interface ViewClickListener {

        void doSearchCityWithKey(CharSequence key, CityType type);

        void doSearchViewFocusChange(boolean isFocused, String searchkey);

        void doFilterCityDataWithType(CityType type);

        void doSelectCity(CityEntity city);

        void doBladeSelect(String indexString);

    }


}
