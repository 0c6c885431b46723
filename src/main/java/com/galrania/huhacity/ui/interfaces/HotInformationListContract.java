/*
 * Declares the hot-information list contract. The View shows MerchantDetail_HotInfoEntity items
 * and a category selector, and the Presenter reacts to back, sort and category presses; both
 * inherit the BaseView and BasePresenter methods.
 */
package com.galrania.huhacity.ui.interfaces;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;

import java.util.List;

public interface HotInformationListContract {

    interface View extends BaseView<Presenter> {

        void displayInformations(List<MerchantDetail_HotInfoEntity> datas);

        void showCategoryView(String title, boolean isSelected);

        void displayCategoryView();
    }

    interface Presenter extends BasePresenter {
        void backPress();

        void sortType();

        void categoryPress();
    }
}
