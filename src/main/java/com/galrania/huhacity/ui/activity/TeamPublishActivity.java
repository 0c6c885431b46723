package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.base.ToolbarFragmentContainerActivity;
import com.galrania.huhacity.ui.fragment.TeamPublishActivityFragment;

/**
 * 发起聚团：承载发布表单 TeamPublishActivityFragment。
 * 标题取自 "_type"（聚产品/聚活动）；启动时的 extras（如 "platform_entity"）原样作为 fragment 参数。
 */
public class TeamPublishActivity extends ToolbarFragmentContainerActivity {

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("_type");
        if (type != null) {
            setTitle(type);
        }
        TeamPublishActivityFragment fragment = new TeamPublishActivityFragment();
        fragment.setArguments(getIntent().getExtras());
        addFragment(fragment, null);
    }
}
