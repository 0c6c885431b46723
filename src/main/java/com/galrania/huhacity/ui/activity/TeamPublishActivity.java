/*
 * Opens the form for publishing a gathering in a fragment container. Only the "_type" value "聚活动"
 * picks the activity form; any other value, or none, picks the product form. The title is set only
 * when "_type" is present, and all launch extras become the fragment's arguments.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.galrania.huhacity.base.ToolbarFragmentContainerActivity;
import com.galrania.huhacity.ui.fragment.TeamPublishActivityFragment;
import com.galrania.huhacity.ui.fragment.TeamPublishProductFragment;

/**
 * 发起聚团：聚活动承载 TeamPublishActivityFragment，聚产品（产品页交来的 "platform_entity" 也是）承载 TeamPublishProductFragment。
 * 标题取自 "_type"（聚产品/聚活动）；启动时的 extras 原样作为 fragment 参数。
 */
public class TeamPublishActivity extends ToolbarFragmentContainerActivity {

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("_type");
        if (type != null) {
            setTitle(type);
        }
        Fragment fragment = "聚活动".equals(type) ? new TeamPublishActivityFragment() : new TeamPublishProductFragment();
        fragment.setArguments(getIntent().getExtras());
        addFragment(fragment, null);
    }
}
