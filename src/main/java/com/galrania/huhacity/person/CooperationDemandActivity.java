/*
 * Collects a cooperation request and posts it to v1/entry/cooperation along with the current city
 * id. The request has four fields: intention text, company name, contact name and phone.
 * submitEvent checks the fields in that order and stops at the first empty one, each with its own
 * toast. Only when all four are filled does submitCooperation show a dialog and send the request.
 */
package com.galrania.huhacity.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.Entity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.tools.xutils.INetCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/** 企业合作 */
@ContentView(R.layout.activity_cooperation_demand)
public class CooperationDemandActivity extends ToolBarActivity
{
	@ViewInject(R.id.et_require)
	EditText requireText;
	@ViewInject(R.id.et_merchant)
	EditText merchantText;
	@ViewInject(R.id.et_name)
	EditText nameText;
	@ViewInject(R.id.et_phone)
	EditText phoneText;

	@Override
	protected void initData(@Nullable Bundle savedInstanceState)
	{
	}

	@Event(R.id.btn_submit)
	private void submitEvent(View view)
	{
		// Because the checks are nested, only the first empty field gets a toast. Text made only
		// of spaces passes, since TextUtils.isEmpty checks only for null or zero length.
		String info = requireText.getText().toString();
		if (TextUtils.isEmpty(info))
		{
			ToastUtils.show(context, R.string.toast_check_cooperation_intention);
		} else
		{
			String companyName = merchantText.getText().toString();
			if (TextUtils.isEmpty(companyName))
			{
				ToastUtils.show(context, R.string.toast_check_company_name);
			} else
			{
				String name = nameText.getText().toString();
				if (TextUtils.isEmpty(name))
				{
					ToastUtils.show(context, R.string.toast_check_contact_name);
				} else
				{
					String mobile = phoneText.getText().toString();
					if (TextUtils.isEmpty(mobile))
					{
						ToastUtils.show(context, R.string.toast_check_contact_phone);
					} else
					{
						submitCooperation(info, companyName, name, mobile);
					}
				}
			}
		}
	}

	private void submitCooperation(String requrie, String companyName, String name, String mobile)
	{
		// 提交数据
		showDialog(384);
		// The request is built only after every check in submitEvent has passed, so all four
		// values are non-empty here.
		MyRequestParams params2 = new MyRequestParams(ApiHelper.getUrl("v1/entry/cooperation"));
		params2.addBodyParameter("cooperationtext", requrie);
		params2.addBodyParameter("companyname", companyName);
		params2.addBodyParameter("contacts", name);
		// Only the phone number goes through ApiHelper.encrypt; the other fields are sent as
		// typed.
		params2.addBodyParameter("contactphone", ApiHelper.encrypt(mobile));
		params2.addBodyParameter("cityid", HuhaCityApplication.getInstance().getCity().getCityid());
		HttpHelper.post(params2, new INetCallback<Entity>()
		{
			@Override
			public void onSuccess(boolean isSuccess, String message, Entity data)
			{
				// The dialog closes on every outcome. Success shows join_success, a failed flag or
				// network error shows the server message, and the screen stays open either way.
				dismissDialog(384);
				if (isSuccess)
				{
					ToastUtils.show(context, getString(R.string.join_success));
				} else
				{
					ToastUtils.show(context, message);
				}
			}

			@Override
			public void onError(String message, int responseCode)
			{
				dismissDialog(384);
				ToastUtils.show(context, message);
			}
		});

	}

}
