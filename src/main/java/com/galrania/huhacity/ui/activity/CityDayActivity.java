/*
 * Routes an incoming tab index to content: some tabs become a fragment inside this container,
 * while the product tab forwards to a separate list activity and closes this one.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.base.FragmentContainerActivity;
import com.galrania.huhacity.ui.fragment.ExhibitionEntryFragment;
import com.galrania.huhacity.ui.fragment.PublicWelfareListFragment;

public class CityDayActivity extends FragmentContainerActivity {
    public static final String KEY_INDEX = "key_index";//要打开的标签

    public static final int TAB_PUBLIC_WELFARE = 0;//公益活动
    public static final int TAB_EXHIBITION = 1;//展会活动
    public static final int TAB_PRODUCT = 2;//优惠产品
    public static final int TAB_TEAM = 3;//团队活动
    public static final int TAB_OTHER = 4;//其他

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Callers put one of the TAB_ constants under KEY_INDEX; a missing extra falls back to
        // TAB_PUBLIC_WELFARE.
        int index = getIntent().getIntExtra(KEY_INDEX, TAB_PUBLIC_WELFARE);
        switch (index) {
            case TAB_PUBLIC_WELFARE:
                addFragment(new PublicWelfareListFragment(), null);
                break;
            case TAB_PRODUCT:
                // The product tab opens HotProductsListActivity and finishes this activity so no
                // empty container is left behind.
                startActivity(new Intent(mContext,HotProductsListActivity.class));
                finish();
                break;
            case TAB_EXHIBITION:
                addFragment(ExhibitionEntryFragment.getInstance(), null);
                break;
            // TAB_TEAM, TAB_OTHER and any unknown index add no fragment, leaving the container
            // empty.
            default:
                break;
        }
    }
}
