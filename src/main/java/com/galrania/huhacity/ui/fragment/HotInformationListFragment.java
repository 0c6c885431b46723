/*
 * A fragment that takes the view role of the hot-information list contract. Its init and every
 * contract method have empty bodies, so it keeps no presenter and displays nothing when called.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;
import com.galrania.huhacity.ui.interfaces.HotInformationListContract;

import java.util.List;

/**
 * 最热资讯列表
 */

public class HotInformationListFragment extends BaseFragment implements HotInformationListContract.View {


    /**
     * The platform needs a public no-argument constructor to recreate a fragment.
     */
    public HotInformationListFragment() {
        // Required empty public constructor
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {

    }

    @Override
    public void setPresenter(HotInformationListContract.Presenter presenter) {

    }

    @Override
    public void displayInformations(List<MerchantDetail_HotInfoEntity> contents) {

    }

    @Override
    public void displayCategoryView() {

    }

    @Override
    public void showCategoryView(String categoryName, boolean defaultCategory) {

    }
}
