/*
 * Lets the user edit one contact value on the shared one-field form and send it to the server.
 * init fills the field from the arguments bundle, hides the tip and turns on the options menu.
 * Choosing the finish action checks the trimmed text, then modifyEmail posts it as the microblog
 * body field. On success the callback stores it through setMicroblog on the cached UserEntity,
 * saves it, refreshes the host activity and leaves the screen. On failure or error it only hides
 * the progress dialog and shows a message.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.PersonInfoActivity;

import org.xutils.common.Callback;

public class PersonInfoModifyEmailFragment extends BaseFragment<PersonInfoActivity> {
    /**
     * Bundle key for the current value that the caller puts into the bundle given to getInstance;
     * init reads it back.
     */
    public static final String KEY_EMAIL = "key_email";

    /**
     * Package-private so the view binder in this package can assign it; null until bound and again
     * after unbind.
     */
    @Bind(R.id.et_message)
    EditText etMessage;
    @Bind(R.id.tv_tip)
    TextView tvTip;


    @Override
    public int getLayoutRes() {
        return R.layout.frag_person_info_modify;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        getActivity().setTitle("修改邮箱");
        // getArguments is null unless arguments were set, as getInstance does. If the key is
        // missing, getString gives null and the field shows the hint.
        Bundle args = getArguments();
        String email = args.getString(KEY_EMAIL);
        etMessage.setHint("未设置");
        etMessage.setText(email);
        // Set after setText, so the 50-character limit applies to later edits and does not shorten
        // the prefilled value.
        etMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        // GONE also removes the tip's space from the layout, unlike INVISIBLE.
        tvTip.setVisibility(View.GONE);

        // Without this, onCreateOptionsMenu is not called and the finish action never shows.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // R.id.finish is the id that onOptionsItemSelected matches on.
        menu.add(Menu.NONE, R.id.finish, 0, R.string.finish).setIcon(R.drawable.ic_person_modify_finish).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.finish) {
            // Trimming comes first, so input made only of spaces becomes "" and gives the toast
            // instead of a request.
            String email = etMessage.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                ToastUtils.showToast(mContext, "您还未填写Email号码，无法提交修改~");
            } else {
                modifyEmail(email);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void modifyEmail(final String microblog) {
        showProgressDialog();
        // cancelRequest runs before mPost is overwritten with the handle of the new request.
        cancelRequest();
        // The path fills the format placeholder in AppConfig.baseUrl; the body carries the current
        // userid and the value under the name microblog.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/updateuser"));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("microblog", microblog);
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handleResult(result);
            }

            /**
             * 处理请求结果
             */
            public void handleResult(BaseType<String> result) {
                // A failed result leaves the cached user unchanged.
                if (result.isFailure()) {
                    dismissProgressDialog();
                    ToastUtils.showToast(mContext, R.string.update_information_fail);
                } else {
                    // The cached entity is changed in place and then saved. updateUI runs after
                    // that, so anything it reads from the cached user already has the new value,
                    // and onBackPressed closes the screen last.
                    UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
                    userEntity.setMicroblog(microblog);
                    HuhaApp.get(mContext).modifyUserInfo(userEntity);
                    dismissProgressDialog();
                    getActivityCallback().updateUI();
                    ToastUtils.showToast(mContext, R.string.update_information_successful);
                    getActivityCallback().onBackPressed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                AppHelper.showRequestError(mContext, ex);
            }

            // Cancellation and completion do nothing; the dialog is dismissed only in handleResult
            // and onError.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Attaches args so they survive recreation; pass the current value under KEY_EMAIL.
     */
    public static Fragment getInstance(Bundle args) {
        Fragment fragment = new PersonInfoModifyEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }


}
