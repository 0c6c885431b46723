/*
 * Hosts one of two editing fragments for a published item, picked from the launching Intent, and
 * exposes the item key and modify type through ModifyKeyProvider. initData must load the extras
 * before anything else, and if they are missing the screen closes at once.
 */
package com.galrania.huhacity.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.listener.ModifyKeyProvider;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_modify_publish)
public class ModifyPublishActivity extends ToolBarActivity implements
        ModifyKeyProvider {
    private int    modifyType;
    private int    publishType;
    private String keyId;

    /**
     * Succeeds only when both publish_type and key_id are present. key_modify_type is optional and
     * becomes 0 when absent.
     */
    private boolean loadArguments() {
        if (getIntent().hasExtra("publish_type")
                && getIntent().hasExtra("key_id")) {
            publishType = getIntent().getIntExtra("publish_type", 0);
            keyId = getIntent().getStringExtra("key_id");
            modifyType = getIntent().getIntExtra("key_modify_type", 0);
            return true;
        }
        return false;
    }

    @Override
    public String getKeyId() {
        return keyId;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!loadArguments()) {
            ToastUtils.show(context, R.string.args_illeage);
            finish();
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragTran = fm.beginTransaction();
        // Type 2 gets ModifyPublishFragment. Every other value, including 0, gets
        // ModifyPublishOtherFragment.
        Fragment fragment = (publishType == 2) ? new ModifyPublishFragment()
                : new ModifyPublishOtherFragment();
        fragTran.replace(R.id.container, fragment);
        fragTran.commit();
    }

    @Override
    public int getModifyType() {
        return modifyType;
    }
}
