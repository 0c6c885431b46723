/*
 * Shows the installed version and asks the server, at v1/entry/apkversion, whether a newer build
 * exists. When the reply is OK, the download URL is kept and the badge and update button are made
 * visible. Tapping the button starts DownloadService with that URL.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.app.VersionUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.services.DownloadService;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;

import org.xutils.common.Callback;

public class VersionFragment extends BaseFragment {

    @Bind(R.id.version_new)
    ImageView mVersionNew;
    @Bind(R.id.btn_update)
    Button mBtnUpdate;
    @Bind(R.id.tv_version)
    TextView mTvVersion;
    /**
     * Set only in showUpdate, at the same point where the update button is made visible; updateApp
     * passes it as the "url" extra.
     */
    private String mNewVersionUrl;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_version;
    }

    public static VersionFragment getInstance() {
        return new VersionFragment();
    }

    @Override
    protected void init(View root, Bundle savedInstanceState) {
        // The check is sent first, and its reply arrives asynchronously after the title and
        // version text have been set.
        checkUpdate();
        getActivity().setTitle("版本更新");
        // The installed version name is formatted into the R.string.version_name resource.
        mTvVersion.setText(getString(R.string.version_name, VersionUtils.getVersionName(mContext)));
    }

    @OnClick(R.id.btn_update)
    public void updateApp() {
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("url", mNewVersionUrl);
        mContext.startService(intent);
    }

    /**
     * 升级检测
     */
    private void checkUpdate() {
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/entry/apkversion"));
        // The integer version code is sent, not the version name.
        params.addBodyParameter("version", String.valueOf(VersionUtils.getVersionCode(mContext)));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

            @Override
            public void onError(Throwable throwable, boolean b) {

            }


            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }


            @Override
            public void onSuccess(BaseType<String> result) {
                showUpdate(result);
            }

            private void showUpdate(BaseType<String> result) {
                // A "data not updated" or "not found" result means no newer build, so nothing
                // changes. Only an OK result reveals the update controls.
                if (result.isDataNotUpdate() || result.isNotFound()) {
                    return;
                }
                if (result.isScOk()) {
                    mNewVersionUrl = result.getObject();
                    mVersionNew.setVisibility(View.VISIBLE);
                    mBtnUpdate.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
