// Stand-in for the OpenIM SDK (in-memory, no server): the activity that shows one conversation in a ChattingFragment.
package com.alibaba.mobileim.ui.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

public class ChattingActivity extends FragmentActivity {

    public static final String EXTRA_USER_ID = "ywim_user_id";
    public static final String EXTRA_APP_KEY = "ywim_app_key";
    public static final String EXTRA_CONVERSATION_ID = "ywim_conversation_id";
    public static final String EXTRA_CONVERSATION_TYPE = "ywim_conversation_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            ChattingFragment fragment = new ChattingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
