/*
 * Hosts the city list screen by placing a new CityFragment in the shared fragment container layout
 * when the activity initialises.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.FragmentContainerActivity;
import com.galrania.huhacity.ui.fragment.CityFragment;
import com.galrania.huhacity.ui.fragment.city.CityPresenter;

import javax.inject.Inject;

import org.xutils.view.annotation.ContentView;

/**
 * 城市列表页面
 */

@ContentView(R.layout.activity_common_frag_container)
public class CityActivity extends FragmentContainerActivity {

    @Inject
    CityPresenter presenter;

    /**
     * Builds the fragment through its factory method and hands it to the base container's
     * addFragment, leaving the second argument null.
     */
    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // 创建Fragment
        CityFragment cityFragment = CityFragment.newInstance();
        // 添加Fragment到Activity
        addFragment(cityFragment, null);
    }
}
