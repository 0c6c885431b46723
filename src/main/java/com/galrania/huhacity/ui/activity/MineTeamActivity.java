/*
 * Shows two team-list fragments in a non-scrolling pager and switches between them with two radio
 * buttons placed in the toolbar. traceType holds the checked button as 0 or 1 and is also the page
 * index. init builds the title controls first, then the fragment list and adapter, and loads only
 * the first page. setCurrentTab forwards a tab number to the second fragment.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolbarFragmentContainerActivity;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.ui.fragment.MineTeamJutuanFragment;
import com.galrania.huhacity.ui.fragment.MineTeamPintuanFragment;
import com.galrania.huhacity.widgets.MyViewPager;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团 聚团 我的页面
 */
public class MineTeamActivity extends ToolbarFragmentContainerActivity {

    @Bind(R.id.rb_option_02)
    RadioButton mRbJutuan;
    @Bind(R.id.rb_option_01)
    RadioButton mRbPintuan;
    @Bind(R.id.vp_container)
    MyViewPager mVpContainer;
    @Bind(R.id.radiogroup)
    RadioGroup radioGroup;
    public static final int TAB_ATTENT = 0;
    public static final int TAB_PUBLISH = 1;
    public static final int TAB_FINISH = 2;
    public static final String KEY_TAB_INDEX = "tab_index";

    /**
     * The checked-change listener sets this field and passes it to setCurrentItem.
     */
    int traceType = 0; // 0 拼团, 1 聚团

    private List<ViewPagerFragment<MineTeamActivity>> mFrags = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mine_team;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle();
        mFrags = new ArrayList<>();
        // Order fixes the page index: mRbPintuan maps to index 0, and mRbJutuan and setCurrentTab
        // both rely on index 1.
        mFrags.add(MineTeamPintuanFragment.getInstance(new Bundle()));
        mFrags.add(MineTeamJutuanFragment.getInstance(new Bundle()));
        final ViewPagerFragment<MineTeamActivity> fragment = mFrags.get(0);
        mVpContainer.setScrollable(false);
        // The adapter reads mFrags when it is called, so the list must not change after the
        // adapter is set.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFrags.get(position);
            }

            @Override
            public int getCount() {
                return mFrags.size();
            }
        };
        mVpContainer.setAdapter(adapter);
        mVpContainer.setCurrentItem(0);
        // Only the first page gets updateData(true); switching through the radio buttons calls no
        // update.
        fragment.updateData(true);
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        // The radio-group layout is inflated into the toolbar itself.
        getLayoutInflater().inflate(R.layout.layout_topbar_radiogroup, toolbar);
    }

    private void initTitle() {
        // A null title leaves the toolbar space to the radio buttons.
        setTitle(null);
        mRbPintuan.setText("拼团");
        mRbJutuan.setText("聚团");
        mRbJutuan.setWidth(AutoLayoutHelper.getInstance().scale(170, true, true));
        mRbPintuan.setWidth(AutoLayoutHelper.getInstance().scale(170,true,true));
        // The listener is set before setChecked, so the initial check runs it. The pager has no
        // adapter yet at that point, which is why init calls setCurrentItem(0) again once the
        // adapter is set.
        radioGroup.setOnCheckedChangeListener(radioGroupCheckedChange);
        if(traceType==0){
            mRbPintuan.setChecked(true);
        }else{
            mRbJutuan.setChecked(true);
        }
    }

    private RadioGroup.OnCheckedChangeListener radioGroupCheckedChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_option_01:
                    traceType = 0;
                    break;
                case R.id.rb_option_02:
                    traceType = 1;
                    break;
            }
            // An id matching neither button leaves traceType unchanged, so the pager stays on its
            // current page.
            mVpContainer.setCurrentItem(traceType);
        }
    };

    public void setCurrentTab(int item) {
        // Casts the fragment at index 1, so that entry must be a MineTeamJutuanFragment, and init
        // must have run, or mFrags is still null.
        MineTeamJutuanFragment fragment = (MineTeamJutuanFragment) mFrags.get(1);
        fragment.setCurrentTab(item);
    }
}
