/*
 * Second registration step: collects a nickname, password and sex, registers the account, then
 * refreshes user info and closes. Submitting checks the three inputs in order, shows a progress
 * dialog and calls registerAccount. Its success callback records the login and user id, then calls
 * notifyLoginAndFinish. That method fetches user info, broadcasts a login-status change, returns
 * RESULT_OK and finishes. The two sex rows work as a two-way choice over the radio buttons, and
 * both request streams are disposed at ON_DESTROY.
 */
package com.lormedex.feizao.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.DeviceInfoUtil;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiHelper;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 注册第二步
 *
 */
public class Register2Activity extends BaseFragmentActivity {
	
	private EditText nicknameEdit;
	private EditText passwordEdit;
	private RadioButton maleRadioButton;
	private RadioButton femaleRadioButton;
	private Button submitButton;
	private UserApi userService;
	private AlertDialog progressDialog;

	/** 性别栏位选择 */
	private LinearLayout maleLayout;
	private LinearLayout femaleLayout;
	
	private RelativeLayout backLayout;
	private TextView titleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logs this page's view and sets translucentStatus before the base onCreate runs.
		StatLogger.getInstance().logEvent("PersonalInformationPageOfRegistration");
		translucentStatus = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register2;
	}

	@Override
	protected void beforeInit() {

		nicknameEdit = (EditText) findViewById(R.id.register2_et_nickname);
		passwordEdit = (EditText) findViewById(R.id.register2_et_password);
		maleRadioButton = (RadioButton) findViewById(R.id.register2_rb_male);
		femaleRadioButton = (RadioButton) findViewById(R.id.register2_rb_female);
		submitButton = (Button) findViewById(R.id.register2_btn_submit);
		maleLayout = (LinearLayout) findViewById(R.id.register2_ll_male);
		femaleLayout = (LinearLayout) findViewById(R.id.register2_ll_female);

		// bindViews finds the title and back views and sets the title through afterBindViews, so
		// every view is looked up before beforeInit returns.
		bindViews();
	}

	@Override
	protected void bindViews() {
		titleTextView = (TextView) findViewById(com.sobot.chat.R.id.tvTitle);
		backLayout = (RelativeLayout)findViewById(com.xiaolajiaozb.tv.R.id.rlBack);
		afterBindViews();
	}

	 @Override
	    protected void afterBindViews() {
	       titleTextView.setText(R.string.register);
	    }

	@Override
	public void onBackPressed() {
		
		DeviceInfoUtil.hideSoftInput(this);
		
		super.onBackPressed();
	}
	
	@Override
	public void initViews() {

	}

	@Override
	protected void initListeners() {
		// One listener serves both sex rows and tells them apart by view id.
		SexClickListener sexClickListener = new SexClickListener();
		femaleLayout.setOnClickListener(sexClickListener);
		maleLayout.setOnClickListener(sexClickListener);
		
		submitButton.setOnClickListener(new SubmitClickListener());
		backLayout.setOnClickListener(new BackClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		userService = UserApi.getInstance();
	}

	/** 重新获取用户信息, 通知登录状态刷新 */
	private void notifyLoginAndFinish() {
		// 获取个人信息
		userService.fetchUserInfoConfig()
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register2Activity.this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new ApiObserver<UserInfoConfig>() {
					@Override
					public void onNext(UserInfoConfig userInfoConfig) {
						// The registration callback has normally dismissed the dialog already, so
						// this check only catches one still showing.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						// 通知登录成功
						Intent intent = new Intent("login_status_change_action");
						// setPackage limits the broadcast to receivers in this app's own package.
						intent.setPackage(getApplicationContext().getPackageName());
						getApplicationContext().sendBroadcast(intent);
						
						// Register1Activity turns RESULT_OK into its own RESULT_OK before closing.
						// If the fetch fails, no result is set and this page stays open.
						setResult(RESULT_OK);
						
						finish();
					}

					@Override
					public void onError(Throwable exception) {
						super.onError(exception);
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
	}

	private class SubmitClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// All whitespace, inner spaces included, is stripped before the checks and before
			// sending. " a b " becomes "ab", which passes the 2-to-10 character rule, while "a"
			// fails it.
			final String nickname = nicknameEdit.getText().toString().replaceAll("\\s+", "");
			final String password = passwordEdit.getText().toString();

			/*
			 * 校验昵称
			 */
			if (!nickname.matches(".{2,10}")) {
				AppUtils.showToastRes(R.string.please_input_nickname);
				nicknameEdit.requestFocus();
				return;
				
			}
			/*
			 * 校验密码
			 */
			int length = password.length();
			// Password length must be 6 to 16 inclusive; the same bounds fill the warning's format
			// arguments.
			if (length < 6 || length > 16) {
				String warning = getString(R.string.a_userinfo_pwd_length_limit, 6, 16);
				passwordEdit.requestFocus();
				AppUtils.showToast(warning);
				return;
			}

			/*
			 * 校验性别
			 */
			if (!maleRadioButton.isChecked() && !femaleRadioButton.isChecked()) {
				AppUtils.showToastRes(R.string.a_userinfo_sex_selected);
				return;
			}

			progressDialog = Utils.showProgress(Register2Activity.this);

			// Sex is sent as 1 for male and 2 for female; the third argument is passed as null.
			userService.registerAccount(password, nickname, null, maleRadioButton.isChecked() ? 1 : 2)
			.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register2Activity.this, Lifecycle.Event.ON_DESTROY)))
			.subscribe(new ApiObserver<NetworkResponse>() {
				public void onNext(NetworkResponse response) {
					if ((progressDialog != null) && (progressDialog.isShowing())) {
						progressDialog.dismiss();
					}
					// The login flag, the user id read from the "uid" cookie, and the push alias
					// are all set before the user-info fetch, which ends by finishing this page.
					AppLocalConfig.getInstance().updateLoginStatus(true);
					String uid = ApiHelper.getInstance().getCookie("uid");
					UserInfoConfig.getInstance().updateUserId(uid);
					JPushInterface.setAliasAndTags(Register2Activity.this, uid, null, null);

					// notifyLoginAndFinish only starts an asynchronous fetch, so the toast and
					// event below run before the page finishes.
					notifyLoginAndFinish();
					
					AppUtils.showToastRes(R.string.register_success);
					
					StatLogger.getInstance().logEvent("RegisterSuccessful");
				}

				@Override
				public void onError(Throwable exception) {
					super.onError(exception);
					if ((progressDialog != null) && (progressDialog.isShowing())) {
						progressDialog.dismiss();
					}
				}
			});
		}
	}

	private class SexClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Checking one button and unchecking the other keeps exactly one selected. A click on
			// either row also shows the notice that sex cannot be changed later.
			if (v.getId() == R.id.register2_ll_male) {
				maleRadioButton.setChecked(true);
				femaleRadioButton.setChecked(false);
			}else if (v.getId() == R.id.register2_ll_female) {
				femaleRadioButton.setChecked(true);
				maleRadioButton.setChecked(false);
			}
			
			AppUtils.showToastRes(R.string.a_userinfo_input_sex_not_modify);
		}
	}
	
	private class BackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}
}
