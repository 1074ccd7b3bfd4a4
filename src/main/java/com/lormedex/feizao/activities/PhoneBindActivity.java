/*
 * Screen where the user binds a mobile number and sets a password. Typing in any of the three
 * inputs runs InputWatcher, which enables or disables the get-code and submit buttons. Get-code
 * checks the number, requests a code through UserApi and, on success, starts a 60-second countdown
 * that locks the get-code button. Submit checks all three inputs and sends the code and password.
 * On success it stores the returned number, posts BindSuccessEvent, returns RESULT_OK and
 * finishes. Network calls and the countdown are disposed automatically when the activity reaches
 * ON_DESTROY.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.ui.AlertDialogBuilder;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.user.model.Mobile;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 用户修改个人信息设置密码
 */

public class PhoneBindActivity extends BaseFragmentActivity implements View.OnClickListener {
    
    public static final String IS_SKIP_EXTRA = "is_skip";

    public static final int REQUEST_CODE_BIND = 0x1002;

    private final int bindCode = 0x110;
    private EditText mobileEdit;
    private EditText verifyCodeEdit;
    private EditText newPwdEdit;
    private Button getCodeButton;
    private Button submitButton;

    private AlertDialog progressDialog;

    private UserApi userRepository;

    private InputWatcher inputWatcher;
    private AlertDialogBuilder dialog2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_bind_layout;
    }

    @Override
    protected void beforeInit() {
        mobileEdit = findViewById(R.id.et_mobile_phone);
        verifyCodeEdit = findViewById(R.id.et_verify_code);
        newPwdEdit = findViewById(R.id.et_new_pwd);
        getCodeButton = findViewById(R.id.btn_get_code);
        submitButton = findViewById(R.id.btn_submit);
        // bindViews() follows the local lookups, and afterBindViews() relies on titleText and
        // backLayout, which it uses without assigning them itself.
        bindViews();
    }

    @Override
    protected void afterBindViews() {
        titleText.setText(R.string.bind_title);
        backLayout.setOnClickListener(new BackClickListener());
    }

    @Override
    public void initViews() {
        
        // The confirmation dialog is only built here. Its negative button closes the whole screen,
        // and its positive button just dismisses the dialog.
        dialog2 = new AlertDialogBuilder(this).create();
        dialog2.setMessage(getString(R.string.bind_dialog_msg));
        dialog2.setNegativeButton(getString(R.string.bind_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog2.setPositiveButton(getString(R.string.bind_dialog_uncancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userRepository = UserApi.getInstance();
    }

    @Override
    protected void initListeners() {
        // One watcher instance is shared by all three inputs, so a change in any field re-checks
        // both buttons together.
        inputWatcher = new InputWatcher();

        getCodeButton.setOnClickListener(new GetCodeClickListener());
        submitButton.setOnClickListener(new SubmitClickListener());
        
        mobileEdit.addTextChangedListener(inputWatcher);
        verifyCodeEdit.addTextChangedListener(inputWatcher);
        newPwdEdit.addTextChangedListener(inputWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a request still in flight cannot leave a progress dialog attached to a
        // destroyed window.
        dismissProgress();
    }

    private void showProgress() {
        // A dialog is created only when none is held, so repeated calls do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = Utils.showProgress(this);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The reference is dropped so that the next showProgress() builds a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The only id handled is rlRightText, which closes the screen. Clicks from any other view
        // are ignored.
        switch (view.getId()) {
            case com.xiaolajiaozb.tv.R.id.rlRightText: {
                finish();
                break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void startCountdown() {
        // interval(0, 1s) emits 0, 1, 2, … starting immediately. take(61) stops after 0..60, and
        // map(60 - t) turns these into 60, 59, …, 0. The button therefore shows 61 values over
        // about a minute, and then onComplete restores it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61L)
                .map(t -> 60 - t)
                .doOnSubscribe(disposable -> getCodeButton.setEnabled(false))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        new Observer<Long>() {
                            @Override public void onSubscribe(Disposable d) {}

                            @Override public void onNext(Long value) {
                                showCountdown(value);
                            }

                            private void showCountdown(Long second) {
                                getCodeButton.setText(AppUtils.getFormattedString(R.string.wate_time, second));
                            }

                            @Override public void onError(Throwable e) {}

                            @Override public void onComplete() {
                                // Runs after the value 0 is shown. It restores the get_verify_code
                                // label, which InputWatcher later checks to decide whether the
                                // button may be enabled again.
                                getCodeButton.setSelected(false);
                                getCodeButton.setEnabled(true);
                                getCodeButton.setText(R.string.get_verify_code);
                            }

                        });
    }

    private void updateSubmitState() {
        // Submit is enabled only when all three fields are non-empty. Length checks happen later,
        // in SubmitClickListener.
        if (TextUtils.isEmpty(mobileEdit.getText()) || TextUtils.isEmpty(verifyCodeEdit.getText()) || TextUtils.isEmpty(newPwdEdit.getText())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    private class GetCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String mobile = mobileEdit.getText().toString().replaceAll("", "");
            // An empty number and a number shorter than 11 characters are rejected with different
            // messages. Both cases put focus back on the mobile field and send no request.
            if (Utils.isStrEmpty(mobile)) {
                AppUtils.showToastRes(R.string.input_mobile);
                mobileEdit.requestFocus();
                return;
            } else if (mobile.length() < 11) {
                AppUtils.showToastRes(R.string.invalid_mobile);
                mobileEdit.requestFocus();
                return;
            }
            showProgress();
            // The code is requested through changePassword with the mobile number. The countdown
            // starts only after a successful response, so a failed request leaves the button
            // usable.
            userRepository.changePassword(mobile)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PhoneBindActivity.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse result) {
                            dismissProgress();
                            startCountdown();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The base ApiObserver handles the error first, and then the progress
                            // dialog is removed.
                            super.onError(throwable);
                            dismissProgress();
                        }
                    });
        }
    }

    private class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String mobile = mobileEdit.getText().toString().replaceAll("", "");
            String verifyCode = verifyCodeEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            // Checks run in a fixed order: emptiness of mobile, code and password first, then
            // minimum lengths of 11, 4 and 6. Only the first failing check shows a toast. For
            // example, a 10-character number with a 4-digit code and a 6-character password gets
            // invalid_mobile.
            if (Utils.isStrEmpty(mobile)) {
                AppUtils.showToastRes(R.string.input_mobile);
            } else if (Utils.isStrEmpty(verifyCode)) {
                AppUtils.showToastRes(R.string.input_verify_code);
            } else if (Utils.isStrEmpty(newPwd)) {
                AppUtils.showToastRes(R.string.please_input_password);
            } else if (mobile.length() < 11) {
                AppUtils.showToastRes(R.string.invalid_mobile);
            } else if (verifyCode.length() < 4) {
                AppUtils.showToastRes(R.string.invalid_verify_code);
            } else if (newPwd.length() < 6) {
                AppUtils.showToastRes(R.string.password_min_length);
            } else {
                showProgress();
                // Only the code and the new password are sent; the mobile number is checked
                // locally but is not part of this request.
                userRepository.bindMobile(verifyCode, newPwd).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PhoneBindActivity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ApiObserver<Mobile>() {
                        @Override
                        public void onNext(Mobile result) {
                            dismissProgress();
                            // The number stored locally is the one in the server's response, not
                            // the text the user typed.
                            UserInfoConfig.getInstance().updateMobile(result.mobile);
                            AppUtils.showToastRes(R.string.bind_phone_success);
                            EventBus.getDefault().post(new BindSuccessEvent());
                            // The result is set before finish() so that the calling activity
                            // receives RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            dismissProgress();
                        }
                    });
            }
        }
    }



    class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // While the countdown runs, the button label is the wait-time text and does not
            // contain get_verify_code, so typing cannot re-enable the button. Once the label is
            // restored, the button turns on only when the trimmed number has at least 11
            // characters.
            if (getCodeButton.getText().toString().trim().contains(getString(R.string.get_verify_code)) && mobileEdit.getText().toString().trim().length() >= 11) {
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setEnabled(false);
            }
            updateSubmitState();
        }
    }

    /**
     * Posted on the default EventBus after a successful bind. It carries no data.
     */
    public static class BindSuccessEvent{}
}
