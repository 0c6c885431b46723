/*
 * Presents a choice between personal and organization welfare publishing, or closing by tapping
 * the background layout or pressing back. Either choice opens PublicWelfareCategoryActivity for a
 * result with extra_is_personal set; a RESULT_OK result is passed on to this activity's own caller
 * and the activity finishes.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.huhacity.R;

public class PublicWelfareTypeActivity extends Activity {
    @Bind(R.id.img_release)
    ImageView mImgRelease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_welfare_type);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layout_public_welfare, R.id.txt_welfare_personal, R.id.txt_welfare_organization})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_public_welfare://关闭
                close();
                break;
            case R.id.txt_welfare_personal://个人发公益
                startTeamPublish(true);
                break;
            case R.id.txt_welfare_organization://组织发公益
                startTeamPublish(false);
                break;
            default:
                break;
        }
    }

    /**
     * Finishes with fade_out as both the entering and exiting animation; back press takes the same
     * path.
     */
    private void close() {
        finish();
        overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void startTeamPublish(boolean isPersonal) {
        Intent intent = new Intent(this, PublicWelfareCategoryActivity.class);
        intent.putExtra("extra_is_personal", isPersonal);
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the category screen closes this one; any other result leaves the
        // choice open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
