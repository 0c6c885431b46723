/*
 * Shows the recommended-merchant screen by adding a RecommendMerchantGuideFragment to the toolbar
 * fragment container during init.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.base.ToolbarFragmentContainerActivity;
import com.galrania.huhacity.ui.fragment.RecommendMerchantGuideFragment;

/**
 * 推荐商家.
 */
public class RecommendMerchantActivity extends ToolbarFragmentContainerActivity {

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        addFragment(RecommendMerchantGuideFragment.getInstance(), null);
    }
}
