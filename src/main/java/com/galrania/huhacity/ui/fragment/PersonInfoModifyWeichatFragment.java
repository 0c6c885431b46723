/*
 * Lets the user change the WeChat ID on their profile. init shows the value passed under
 * KEY_WEICHAT, caps input at 50 characters and turns on the options menu, where an always-shown
 * finish action is added. Choosing finish trims the text, refuses an empty value with a toast, and
 * otherwise modifyWeichat posts userid and wechat behind a progress dialog. A success result
 * updates the cached user, refreshes the host activity and goes back; a failure result or a
 * request error closes the dialog and shows a message.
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

/**
 * 修改微信号
 */
public class PersonInfoModifyWeichatFragment extends BaseFragment<PersonInfoActivity> {

	@Bind(R.id.et_message)
	EditText etMessage;
	@Bind(R.id.tv_tip) TextView tvTip;

	@Override
	public int getLayoutRes() {
		return R.layout.frag_person_info_modify;
	}

	public static final String KEY_WEICHAT = "key_weichat";
	
	@Override
	protected void init(View view, Bundle savedInstanceState) {
		getActivity().setTitle("修改微信号");
		// Null when the caller put no value under this key; setText then leaves the box empty, so
		// the hint shows.
		String weichat = getArguments().getString(KEY_WEICHAT);
		etMessage.setHint("未设置");
		etMessage.setText(weichat);
		tvTip.setText("请输入有效的微信号码，方便沟通。");
		etMessage.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The id R.id.finish is the one onOptionsItemSelected checks for.
		menu.add(0, R.id.finish,0, R.string.finish)
		  .setIcon(R.drawable.ic_person_modify_finish)
		  .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if(menuItem.getItemId() == R.id.finish) {
			
			// Trimmed, so input made only of spaces counts as empty and is refused below.
			final String weichat = etMessage.getText().toString().trim();
			if(StringUtils.isEmpty(weichat)){
				ToastUtils.showToast(mContext,"您还未填写微信号码，无法提交修改~");
				return super.onOptionsItemSelected(menuItem);
			}

			modifyWeichat(weichat);

		}
		return super.onOptionsItemSelected(menuItem);
	}


	/**
	 * 上传信息
	 */
	private void modifyWeichat(final String weichat) {
		showProgressDialog();
		cancelRequest();
		// 准备参数
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/updateuser"));
		params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
		params.addBodyParameter("wechat", weichat);
		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
			@Override
			public void onSuccess(BaseType<String> o) {
				handleUpdateResult(o);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				dismissProgressDialog();
				AppHelper.showRequestError(mContext, throwable);
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			private void handleUpdateResult(BaseType<String> result) {
				// A failure result leaves the cached user unchanged and keeps this screen open.
				if (result.isFailure()) {
					dismissProgressDialog();
					ToastUtils.showToast(mContext, R.string.update_information_fail);
				} else {
					// 更新本地用户数据
					UserEntity userinfo = HuhaApp.get(mContext).getUserEntity();
					userinfo.setWechat(weichat);
					HuhaApp.get(mContext).modifyUserInfo(userinfo);
					dismissProgressDialog();
					//更新界面
					getActivityCallback().updateUI();
					ToastUtils.showToast(mContext, R.string.update_information_successful);
					// Leaves this screen through the activity's back handling once the change is
					// saved.
					getActivityCallback().onBackPressed();
				}
			}

			@Override
			public void onFinished() {
			}
		});
		
	}
	
	/**
	 * 获取实例
	 */
	public static Fragment getInstance(Bundle args) {
		// The bundle should carry KEY_WEICHAT, since init reads it from the arguments.
		PersonInfoModifyWeichatFragment fragment = new PersonInfoModifyWeichatFragment();
		fragment.setArguments(args);
		return fragment;
	}

}
