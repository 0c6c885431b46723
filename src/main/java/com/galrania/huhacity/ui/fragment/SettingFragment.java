/*
 * Settings screen: it shows the cache size and app version, and dispatches row taps to the
 * profile, about, feedback and version-check screens, to cache clearing and to logout. Logging out
 * posts a LoginStateEvent with state 1, which TabMineFragment turns into the guest view. Two
 * long-clicks on the server-switch view open a dialog that stores the chosen server index and
 * clears the local databases; the change takes effect after a restart.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.framework.util.StorageUtils;
import com.galrania.framework.app.VersionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.LoginStateEvent;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.tools.FileUtils;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.activity.AboutActivity;
import com.galrania.huhacity.ui.activity.FeedbackActivity;
import com.galrania.huhacity.ui.activity.PersonInfoActivity;
import com.galrania.huhacity.ui.activity.SettingActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment<SettingActivity> implements View.OnLongClickListener{

    @Bind(R.id.tv_version_value)
    TextView mTvVersionValue;
    @Bind(R.id.tv_cache_value)
    TextView tvCacheValue;
    @Bind(R.id.tv_logout)
    Button tvLogout;
    @Bind(R.id.view_switch_server_address)
    View viewSwitchServer;

    /**
     * Counts long-clicks on the server-switch view; onLongClick resets it to 0 each time it passes
     * MAX_CLICK_COUNT.
     */
    private int mDoubleTapCount;
    private final static int MAX_CLICK_COUNT = 1;
    public static SettingFragment getInstance() {
        return new SettingFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void init(View contentView, Bundle savedInstanceState) {
        getActivity().setTitle("HUHA-设置");
        try {
            // If measuring the cache folder throws, the label falls back to a fixed 0kb text
            // instead of staying empty.
            tvCacheValue.setText(FileUtils.getFormattedFolderSize(StorageUtils.getCacheDir(mContext)));
        } catch (Exception e) {
            e.printStackTrace();
            tvCacheValue.setText("0kb");
        }
        mTvVersionValue.setText(VersionUtils.getVersionName(mContext));
        // Guests have nothing to log out of, so the logout button is removed from the layout for
        // them.
        tvLogout.setVisibility(HuhaApp.get(mContext).getUserEntity().isGuest() ? View.GONE : View.VISIBLE);
        viewSwitchServer.setOnLongClickListener(this);
    }

    @OnClick({R.id.layout_person_info, R.id.layout_about_us, R.id.layout_version_update, R.id.tv_logout,
              R.id.layout_clear_cache, R.id.layout_feed_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_person_info:
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                    return;
                }
                startActivity(new Intent(mContext, PersonInfoActivity.class));// 个人资料
                break;
            case R.id.layout_about_us:// 关于我们
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.layout_version_update:// 版本检测
                getActivityCallback().addFragment(VersionFragment.getInstance(), this);
                break;
            case R.id.layout_feed_back:// 意见反馈
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.layout_clear_cache: // 清理缓存
                showProgressDialog();
                // The cache folder is deleted and then measured again to get the new size for the
                // label. If that measurement fails, the old text stays, but the dialog is still
                // dismissed and the success toast still shown.
                TaskHelper.autoPost(new Runnable() {
                    @Override
                    public void run() {
                        File cacheDir = StorageUtils.getCacheDir(mContext);
                        String filePath = cacheDir.getAbsolutePath();
                        logger.error(filePath);
                        FileUtils.deletePath(filePath);// 清理文件缓存

                        try {
                            tvCacheValue.setText(FileUtils.getFormattedFolderSize(cacheDir));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissProgressDialog();
                        ToastUtils.show(mContext, "清理缓存成功！");
                    }
                });
                break;
            case R.id.tv_logout:// 退出登录
                HuhaApp.get(mContext).logout();
                // State 1 makes the Mine tab swap in its guest fragment; this activity is then
                // finished.
                EventBus.getDefault().post(new LoginStateEvent(1));
                getActivity().finish();
                break;
        }
    }

    private void showSwicthDialog() {
            // The position of the current base URL in apiUrls picks the preselected entry in
            // serverEnvNames, so the two arrays are taken as matching by position. If no URL
            // matches, the first entry is preselected.
            int index = 0;//未匹配时默认选中第一项
        for(int i = 0;i < AppConfig.apiUrls.length;i++) {
            if (AppConfig.baseUrl.equals(AppConfig.apiUrls[i])) {
                index = i;
                break;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("选择服务器：")
                .setSingleChoiceItems(AppConfig.serverEnvNames,index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        com.orhanobut.logger.Logger.d("which=" + which);
                        // Only the chosen index is saved and the databases are cleared. The
                        // running app keeps its current server, which is why the toast asks for a
                        // restart.
                        repository.saveRepositoryPref("server_index", which);
                        FileUtils.clearDatabases(mContext);
                        ToastUtils.show(mContext,"服务器切换成功，请重启App才能生效~");
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The title is restored whenever the fragment is shown again after being hidden.
        if (!hidden) {
            getActivity().setTitle("HUHA-设置");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        com.orhanobut.logger.Logger.d("onLongClick..." + mDoubleTapCount);
        // With MAX_CLICK_COUNT at 1, the first long-click raises the count to 1 and does nothing.
        // The second raises it to 2, resets it and opens the dialog. Returning true consumes the
        // long-click, so no normal click follows.
        if (++mDoubleTapCount > MAX_CLICK_COUNT) {
            mDoubleTapCount = 0;
            showSwicthDialog();
        }
        return true;
    }

}
