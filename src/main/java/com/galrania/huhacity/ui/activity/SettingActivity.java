/*
 * Hosts the settings screen: on start it adds a new SettingFragment to the container, and
 * SettingFragment adds its sub-pages through addFragment.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.base.ToolbarFragmentContainerActivity;
import com.galrania.huhacity.ui.fragment.SettingFragment;

/**
 * 设置：承载设置页，版本检测等子页由 SettingFragment 通过 addFragment 压入
 */
public class SettingActivity extends ToolbarFragmentContainerActivity {

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        addFragment(SettingFragment.getInstance(), null);
    }
}
