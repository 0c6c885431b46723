/*
 * Collects a new password twice, checks it locally, and posts it with the current user id to the
 * update-user endpoint. UpdatePwdCallback handles the server reply. The views are injected from
 * the layout, so initData has nothing to set up.
 */
package com.galrania.huhacity.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.sec.SecUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends ToolBarActivity {
    protected static final String TAG = ModifyPwdActivity.class.getSimpleName();
    @ViewInject(R.id.et_new_pwd_01) private EditText pwdInput;
    @ViewInject(R.id.et_new_pwd_02) private EditText pwdConfirmInput;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {}

    @Event({ R.id.bt_next_3 })
    private void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_next_3:// 下一步设置密码
            submitPassword();
            break;
        default:
            break;
        }
    }

    /**
     * Both inputs are trimmed first, so surrounding spaces are neither counted nor sent. The two
     * length values come from integer resources: mix rejects short input, and mix and max together
     * fill the error message.
     */
    private void submitPassword() {
        String pwd = pwdInput.getText().toString().trim();
        String confirm = pwdConfirmInput.getText().toString().trim();
        int mix = getResources().getInteger(R.integer.password_mix_length);
        int max = getResources().getInteger(R.integer.password_max_length);
        // Empty fields get the same length message as a too-short password. For example, if mix
        // were 6, "abc12" (5 characters) would be rejected here.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirm)
                || pwd.length() < mix) {
            ToastUtils.show(context, String.format(
                    getString(R.string.register_comment_17), mix, max));
        } else if (!pwd.equals(confirm)) {
            // On a mismatch the confirm field is focused and its text selected, so the user can
            // retype it directly.
            pwdConfirmInput.requestFocus();
            pwdConfirmInput.selectAll();
            ToastUtils.show(context, R.string.register_comment_21);
        } else {
            showDialog(384);
            MyRequestParams params = new MyRequestParams(
                    String.format("http://www.service.example/tttc/%s",
                            "v1/app/updateuser"));
            // Only a derived value is sent: the password goes through SecUtils.encode and then
            // ApiHelper.digest.
            params.addBodyParameter("userpwd",
                    ApiHelper.digest(SecUtils.encode(pwd)));
            params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser()
                    .getUserid());
            HttpHelper.post(params, new UpdatePwdCallback(this));
        }
    }
}
