/*
 * First registration step: the user enters a phone number, asks for a verification code, and then
 * enters that code to reach the second step. Asking for a code checks the number and calls the
 * user API. When that call succeeds, a 60-second countdown starts and keeps the button disabled
 * while it runs. The next-step button checks both fields, sends the code to the API behind a
 * progress dialog, and on success opens Register2Activity for a result. onActivityResult passes
 * that result on to this page's caller and then closes the page. Both request listeners share the
 * progressDialog field, and every API and countdown stream is disposed at ON_DESTROY.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.library.util.DeviceInfoUtil;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 注册第一步
 *
 */
public class Register1Activity extends BaseFragmentActivity  {

	/**
	 * Request code 0x66 (102) used to launch Register2Activity; onActivityResult compares the
	 * returned request code against it.
	 */
	private static int REQUEST_CODE_REGISTER2 = 0x66;
	private EditText mobilePhoneEdit;
	private EditText verifyCodeEdit;
	private Button getVerifyCodeButton;
	private Button nextStepButton;
	  private RelativeLayout backLayout;
	private TextView agreeTextView;
	private UserApi userService;
	private AlertDialog progressDialog;
	private TextView titleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logs the page view, then sets translucentStatus before super.onCreate so the flag
		// already holds while the base class's onCreate runs.
		StatLogger.getInstance().logEvent("PhoneNumberPageOfRegistration");
		translucentStatus = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register1;
	}

	@Override
	protected void beforeInit() {
		
		mobilePhoneEdit = (EditText) findViewById(R.id.register1_et_mobile_phone);
		// The watcher is attached as soon as the field is found, so the 11-character cap applies
		// to every edit of the phone field.
		mobilePhoneEdit.addTextChangedListener(new MobileTextWatcher());
		verifyCodeEdit = (EditText) findViewById(R.id.register1_et_verify_code);
		getVerifyCodeButton = (Button) findViewById(R.id.register1_btn_get_vcode);
		nextStepButton = (Button) findViewById(R.id.register1_btn_next_step);
		// The back layout and title ids come from R classes of other packages, not this app's R.
		backLayout = (RelativeLayout)findViewById(com.xiaolajiaozb.tv.R.id.rlBack);
		agreeTextView = (TextView) findViewById(R.id.register_tv_agree);
		
		titleTextView = (TextView) findViewById(com.sobot.chat.R.id.tvTitle);
		titleTextView.setText(getString(R.string.register));
		
	}

	@Override
	public void initViews() {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// 第二步注册成功则返回成功，否则返回101，随后关闭注册页
		if (requestCode == REQUEST_CODE_REGISTER2) {
			// Pressing back in Register2Activity without it calling setResult delivers
			// RESULT_CANCELED, so the caller of this page sees 101.
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
			} else {
				setResult(101);
			}
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		
		// Hides the soft keyboard before closing; this runs for the back key, the in-page back
		// button, and the close that follows the second step's result.
		DeviceInfoUtil.hideSoftInput(this);
		
		super.onBackPressed();
	}

	@Override
	protected void initListeners() {
		getVerifyCodeButton.setOnClickListener(new GetVerifyCodeClickListener());
		nextStepButton.setOnClickListener(new NextStepClickListener());
		backLayout.setOnClickListener(new BackClickListener());
		// agreeClickListener is a field initialized when the activity object is constructed, so it
		// already exists when listeners are attached here.
		agreeTextView.setOnClickListener(agreeClickListener);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		userService = UserApi.getInstance();
	}
	private View.OnClickListener agreeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reacts only to the agreement text's id and opens the user protocol page in
            // UrlActivity.
            switch (v.getId()) {
                case R.id.register_tv_agree:
                    UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.URL_USER_PROTOCOL));
                    break;
                default:
                    break;
            }
        }
    };
	private void startCountdown() {
		// interval(0, 1s) emits 0, 1, 2, … starting at once; take(61) stops after 0..60, and map
		// turns these into 60..0, so the label counts from 60 down to 0 over 60 seconds before
		// onComplete.
		Observable.interval(0L, 1L, TimeUnit.SECONDS).take(61L).map(new Function<Long, Long>() {

			@Override
			public Long apply(Long t) throws Exception {
				return 60 - t;
			}
		})
		.doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				// The button is disabled as soon as the countdown is subscribed, so repeated taps
				// cannot request another code while it runs.
				getVerifyCodeButton.setEnabled(false);
			}
		})
		.observeOn(AndroidSchedulers.mainThread())
		.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
		.subscribe(new Observer<Long>() {
			@Override
			public void onSubscribe(Disposable disposable) {
			}

			@Override
			public void onNext(Long t) {
				getVerifyCodeButton.setText(String.format("请稍等%d秒", t));
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
				// onComplete restores the button after the 0 tick; if the activity is destroyed
				// first, AutoDispose disposes the stream at ON_DESTROY and this never runs.
				getVerifyCodeButton.setSelected(false);
				getVerifyCodeButton.setEnabled(true);
				getVerifyCodeButton.setText(R.string.get_verify_code);
			}
		});
	}

	private class GetVerifyCodeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Together with MobileTextWatcher's 11-character cap, the checks below accept a number
			// of exactly 11 characters; anything shorter shows invalid_mobile and refocuses the
			// field.
			final String mobilePhone = mobilePhoneEdit.getText().toString();
			if (Utils.isStrEmpty(mobilePhone)) {
				AppUtils.showToastRes(R.string.input_mobile);
				mobilePhoneEdit.requestFocus();
			} else if (mobilePhone.length() < 11) {
				AppUtils.showToastRes(R.string.invalid_mobile);
				mobilePhoneEdit.requestFocus();
			} else {
				// The phone number is sent through verifyOldPassword. The countdown starts only in
				// onNext, so a failed request leaves the button enabled for another try.
				userService.verifyOldPassword(mobilePhone)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register1Activity.this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new ApiObserver<NetworkResponse>() {
									
					public void onNext(NetworkResponse response) {
						if ((progressDialog != null) && (progressDialog.isShowing())) {
							progressDialog.dismiss();
						}
					   startCountdown();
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
	}
	

	private class NextStepClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Checks stop at the first failure, in this order: empty phone, empty code, phone
			// shorter than 11, code shorter than 4. For phone "1380013" and code "12", only the
			// invalid_mobile toast appears.
			String mobilePhone = mobilePhoneEdit.getText().toString();
			String verifyCode = verifyCodeEdit.getText().toString();
			
			/*
			 * 校验手机号
			 */
			if (Utils.isStrEmpty(mobilePhone)) {
				AppUtils.showToastRes(R.string.input_mobile);
				return;
			}
			
			/*
			 * 校验验证码
			 */
			if (Utils.isStrEmpty(verifyCode)) {
				AppUtils.showToastRes(R.string.input_verify_code);
				verifyCodeEdit.requestFocus();
				return ;
			}
			
			if (mobilePhone.length() < 11) {
				AppUtils.showToastRes(R.string.invalid_mobile);
				return ;
			} else if (verifyCode.length() < 4) {
				AppUtils.showToastRes(R.string.invalid_verify_code);
				return ;
			} else {
				
				// Kept in the shared field so that either callback can dismiss it.
				progressDialog = Utils.showProgress(Register1Activity.this);
				
				// Only the verification code is passed to bindEmail; the phone number goes to the
				// next step as an extra instead.
				userService.bindEmail(verifyCode)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register1Activity.this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new ApiObserver<NetworkResponse>() {
									
					public void onNext(NetworkResponse response) {
						if ((progressDialog != null) && (progressDialog.isShowing())) {
							progressDialog.dismiss();
						}
						// The phone number is read again when the response arrives, so any edit
						// made while the request was pending is what Register2Activity receives
						// under the key "mobile".
						String mobilePhone = mobilePhoneEdit.getText().toString();
						NavigationUtils.startActivityForResult(Register1Activity.this, Register2Activity.class, REQUEST_CODE_REGISTER2, "mobile", mobilePhone);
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


	}
	
	private class BackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}
	

	/**
	 * Caps the phone field at 11 characters by deleting the character just before the cursor once
	 * the text grows past the limit.
	 */
	class MobileTextWatcher implements TextWatcher {
		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;
		private final int maxLength = 11;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = mobilePhoneEdit.getSelectionStart();
			selectionEnd = mobilePhoneEdit.getSelectionEnd();
			// Example: with 11 digits and the cursor at the end, typing a twelfth gives selection
			// 12. The range 11..12 is deleted, the text is set back, and the cursor moves to 11.
			if (temp.length() > maxLength) {
				AppUtils.showToastRes(R.string.input_mobile_length);
				s.delete(selectionStart - 1, selectionEnd);
				selectionStart = selectionStart - 1;
				mobilePhoneEdit.setText(s);
				mobilePhoneEdit.setSelection(selectionStart);
			}
		}
	}
}
