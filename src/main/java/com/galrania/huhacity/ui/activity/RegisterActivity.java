/*
 * Hosts registration: init creates an empty Bundle and switches R.id.container to the first step
 * fragment. getArgument and saveArgument use that Bundle as a string store that lasts as long as
 * this activity instance.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolbarFragmentContainerActivity;
import com.galrania.huhacity.tools.FragmentHelper;
import com.galrania.huhacity.ui.fragment.RegisterFragmentStep1;

/**
 * 注册activity.
 */
public class RegisterActivity extends ToolbarFragmentContainerActivity {

    public static final String TAG = RegisterActivity.class.getSimpleName();

    private Bundle dataBundle;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        dataBundle = new Bundle();
        RegisterFragmentStep1 fragmentStep1 = RegisterFragmentStep1.newInstance();
        FragmentHelper.switchFragment(getSupportFragmentManager(), null, fragmentStep1, R.id.container);
    }

    /**
     * Returns defaultValue for a key that was never saved. init must have run first, because
     * dataBundle is created there.
     */
    public String getArgument(String key, String defaultValue) {
        return dataBundle.getString(key, defaultValue);
    }

    public void saveArgument(String key, String value) {
        // Saving a key again overwrites its earlier value.
        dataBundle.putString(key, value);
    }

}
