/*
 * Offers two kinds of group publishing, product and activity, each of which opens
 * TeamPublishActivity and then finishes this chooser; tapping the background layout or pressing
 * back closes it with a fade.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.huhacity.R;

public class PublishJutuanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_jutuan);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layout_publish_jutuan, R.id.txt_jutuan_group, R.id.txt_jutuan_activity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_publish_jutuan://关闭
                close();
                break;
            case R.id.txt_jutuan_group://聚产品
                startTeamPublish(true);
                // finish runs right after startActivity, so this chooser is gone when the user
                // returns from publishing; it uses the default transition rather than the fade
                // used in close.
                finish();
                break;
            case R.id.txt_jutuan_activity://聚活动
                startTeamPublish(false);
                finish();
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
        overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void startTeamPublish(boolean group) {
        Intent intent = new Intent(this, TeamPublishActivity.class);
        // The _type extra carries the label string for the chosen kind.
        intent.putExtra("_type", group ? "聚产品" : "聚活动");
        startActivity(intent);
    }
}
