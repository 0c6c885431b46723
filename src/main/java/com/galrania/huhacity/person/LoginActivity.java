/*
 * Signs a user in and also offers password show/hide, a popup of saved accounts, and links to
 * registration and password recovery. login checks both fields, generates an RSA key pair, and
 * posts the encrypted phone, the encoded-then-encrypted password and the public key. On a
 * successful reply with a user, it attaches the private key to that user, saves the user through
 * HuhaCityApplication, and finishes with RESULT_OK and "result" true. The pending request is kept
 * in loginCallback so onDestroy can cancel it.
 */
package com.galrania.huhacity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.AccountEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.LoadingDialog;
import com.galrania.huhacity.tools.RsaUtils;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.tools.xutils.INetCallback;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;
import com.galrania.sec.PasswordEncoder;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends ToolBarActivity
{
	@ViewInject(R.id.et_account)
	EditText accountEdit;
	@ViewInject(R.id.et_pwd)
	EditText pwdEdit;
	@ViewInject(R.id.img_pwd_show)
	ImageView pwdShowImage;

	@ViewInject(R.id.rl_account)
	View accountRow;
	@ViewInject(R.id.img_account)
	ImageView accountImage; // 用户下拉列表

	/**
	 * Set by each login call; cancelled in onDestroy after the activity is torn down.
	 */
	private Callback.Cancelable loginCallback;

	/**
	 * Starts false to match the masked state; togglePasswordVisibility flips it after switching.
	 */
	private boolean pwdVisible; // 密码是否可见
	AccountPopup accountPopup;

	@Override
	protected void initData(@Nullable Bundle savedInstanceState)
	{
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (loginCallback != null)
		{
			loginCallback.cancel();
		}
	}

	private void login()
	{
		String account = accountEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		// The account is checked before the password, so if both are empty only the account
		// message appears.
		if (TextUtils.isEmpty(account))
		{
			ToastUtils.show(context, R.string.login_message_2);
			return;
		} else if (TextUtils.isEmpty(pwd))
		{
			ToastUtils.show(context, R.string.login_message_1);
			return;
		}
		// Both request callbacks dismiss this dialog.
		final LoadingDialog loadingDialog = LoadingDialog.show(context, null, getString(R.string.login_message_4));
		Map<String, String> rsaKeys = null;
		try
		{
			// A fresh key pair is made for each attempt, and the map is read with the keys
			// "private" and "public".
			rsaKeys = RsaUtils.generateKeyPair();
			if (rsaKeys == null)
			{
				return;
			}
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return;
		}

		String mobilephone = ApiHelper.encrypt(account);
		// Only the public half is sent. The private half stays in this final local so the callback
		// can store it on the returned user.
		final String privateKey = rsaKeys.get("private");
		String publicKey = rsaKeys.get("public");

		MyRequestParams params = new MyRequestParams(String.format("https://www.app-server.example/tttc/%s",
		        "v1/entry/login"));
		params.addBodyParameter("mobilephone", mobilephone);
		// The password is first encoded by PasswordEncoder and the result is then encrypted, so
		// the typed text itself is not in the request.
		params.addBodyParameter("userpwd", ApiHelper.encrypt(PasswordEncoder.encode(pwd)));
		params.addBodyParameter("publickey", publicKey);
		loginCallback = HttpHelper.post(params, new INetCallback<UserEntity>(UserEntity.class)
		{
			@Override
			public void onSuccess(boolean isSuccess, String message, UserEntity data)
			{
				if (isSuccess)
				{
					// A success flag with no user data shows a toast and leaves the screen open.
					if (data != null)
					{
						data.setPrivateKey(privateKey);

						// 保存登陆用户信息
						HuhaCityApplication.getInstance().setUser(data);
						HuhaCityApplication.getInstance().saveUser(context);

						Intent intent = new Intent();
						intent.putExtra("result", true);
						LoginActivity.this.setResult(RESULT_OK, intent);
						finish();

					} else
					{
						ToastUtils.show(context, getString(R.string.login_success));
					}
				} else
				{
					ToastUtils.show(context, message);
				}

				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onError(String message, int responseCode)
			{

				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
				}
				ToastUtils.show(context, message);
			}
		});
	}

	private void showAccountPopup(ImageView view)
	{
		// The popup is built once on the first tap and reused. Its row is as wide as the screen
		// minus 40 scaled units.
		if (accountPopup == null)
		{

			View row = LayoutInflater.from(context).inflate(R.layout.listview_login_user_more, null);

			ViewGroup popupView = new LinearLayout(context);
			popupView.addView(row, AutoLayoutHelper.getInstance().getScreenWidth() - //
			        AutoLayoutHelper.getInstance().scale(40, true, true), ViewGroup.LayoutParams.WRAP_CONTENT);

			accountPopup = new AccountPopup(this, accountRow, popupView, context);
		}
		try
		{
			// Saved accounts are read again from the database on each tap. An empty result or a
			// DbException leaves the popup's earlier list in place, and the popup is shown anyway.
			List<AccountEntity> accounts = DBHelper.getInstance().selector(AccountEntity.class).findAll();
			if (!CollectionUtils.isEmpty(accounts))
			{
				accountPopup.setAccounts(accounts);
			}
		} catch (DbException e)
		{
			e.printStackTrace();
		}

		accountPopup.show();
	}

	private void togglePasswordVisibility()
	{
		// When pwdVisible is true the text is currently plain, so this branch masks it again; the
		// else branch reveals it.
		if (pwdVisible)
		{
			pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			pwdShowImage.setImageResource(R.drawable.ic_invisible_pwd);
		} else
		{
			pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			pwdShowImage.setImageResource(R.drawable.ic_visible_pwd);
		}
		pwdVisible = !pwdVisible;
		pwdEdit.postInvalidate();
		// 切换后将EditText光标置于末尾
		CharSequence charSequence = pwdEdit.getText();
		if (charSequence instanceof Spannable)
		{
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	@Event({ R.id.btn_login, R.id.tv_register, R.id.tv_retake_pwd, R.id.img_pwd_show, R.id.img_account })
	private void clickEvent(View view)
	{
		// One handler serves all five views in the @Event list and dispatches on the view id.
		switch (view.getId())
		{
		case R.id.img_account:
			showAccountPopup(accountImage);
			break;
		case R.id.img_pwd_show:
			togglePasswordVisibility();
			break;
		case R.id.tv_retake_pwd:
			startActivity(new Intent(context, RetakePwdActivity.class));
			break;
		case R.id.tv_register:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}
	}
}
