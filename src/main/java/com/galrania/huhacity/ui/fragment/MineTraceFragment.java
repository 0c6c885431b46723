/*
 * Shows the frag_mine_trace layout as a pager page for MineTraceActivity; init and updateData do
 * no work, so the page stays as inflated.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.ui.activity.MineTraceActivity;

/**
 * 描述: TIPS：足迹页面|踪迹，未完成页面
 */
public class MineTraceFragment extends ViewPagerFragment<MineTraceActivity> {
    @Override
    public int getLayoutRes() {
        return R.layout.frag_mine_trace;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {

    }

    @Override
    public void updateData(boolean force) {

    }

    /**
     * Arguments are applied only when a bundle is given.
     */
    public static ViewPagerFragment<MineTraceActivity> getInstance(Bundle args){
        MineTraceFragment fragment = new MineTraceFragment();
        if(null != args){
            fragment.setArguments(args);
        }
        return fragment;
    }
}
