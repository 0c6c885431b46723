/*
 * Message screen that shows an optional "title" and "message" from its intent. Back is ignored, so
 * the only way out is confirm. Confirm finishes every activity tracked by ActivityStackManager and
 * opens LoginActivity with no transition animation.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.tools.ActivityStackManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_dialog)
public class DialogActivity extends BaseActivity {

    @ViewInject(R.id.message)
    private TextView messageView;
    @ViewInject(R.id.title)
    private TextView titleView;

    @Event(R.id.confirm)
    private void onClickEvent(View view) {
        ActivityStackManager.getInstance().finishAllActivities();
        startActivity(new Intent(mContext, LoginActivity.class));
        overridePendingTransition(0, 0);
    }

    /**
     * Left empty so the back key cannot dismiss the message.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Each text is set only when its extra is present, so a missing extra leaves the layout's
        // own text.
        if (getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title"));
        }

        if (getIntent().hasExtra("message")) {
            messageView.setText(getIntent().getStringExtra("message"));
        }
    }

}
