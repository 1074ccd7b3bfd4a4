/*
 * Runs a forgot-password screen where the user enters a phone number, requests a verification
 * code, then submits the code with a new password. Click listeners check the inputs, show a
 * progress dialog, and call UserApi. Each request is tied to the activity with AutoDispose, so it
 * is dropped at ON_DESTROY. A code request that succeeds starts a 60-second countdown that locks
 * the code button. A reset that succeeds closes the screen.
 */
package com.lormedex.feizao.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

public class GetBackPwdActivity extends BaseFragmentActivity{


    private RelativeLayout backLayout2;
    private TextView titleView;

    private EditText mobilePhoneEdit;
    private EditText verifyCodeEdit;
    private EditText newPwdEdit;
    private Button verifyCodeButton;
    private Button submitButton;

    /**
     * Set in initData and read only when a button is clicked, so the listeners rely on initData
     * having run before the first click.
     */
    private UserApi userRepository;
    /**
     * Shared by both request flows: created when a request starts, then dismissed and set back to
     * null in that request's onNext or onError.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the base activity can read the flag while it builds the
        // window.
        translucentStatus=true;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_get_back_pwd;
    }

    @Override
    protected void beforeInit() {
        mobilePhoneEdit=findViewById(R.id.get_back_pwd_et_mobile_phone);
        // The watcher is attached as soon as the field is found, so even the first typed character
        // is checked against the 11-character limit.
        mobilePhoneEdit.addTextChangedListener(new PhoneLengthWatcher());
        verifyCodeEdit=findViewById(R.id.get_back_pwd_et_verify_code);
        newPwdEdit=findViewById(R.id.get_back_pwd_et_new_pwd);
        verifyCodeButton=findViewById(R.id.get_back_pwd_btn_get_vcode);
        submitButton=findViewById(R.id.get_back_pwd_btn_submit);

        // bindViews in turn calls afterBindViews, so the back button's listener is set during
        // beforeInit as well.
        bindViews();

    }

    @Override
    protected void bindViews(){

        // These two IDs come from other libraries' R classes, so the layout must contain views
        // with those IDs or the lookups return null.
        backLayout2=findViewById(com.xiaolajiaozb.tv.R.id.rlBack);
        titleView=findViewById(com.sobot.chat.R.id.tvTitle);
        titleView.setText(getString(R.string.get_back_password));
        afterBindViews();
    }


    @Override
    protected void afterBindViews() {

        // Sends the back click through onBackPressed, so it behaves like the system back key.
        backLayout2.setOnClickListener(new BackClickListener());

    }


    @Override
    public void initViews() {

    }

    @Override
    protected void initListeners() {
        verifyCodeButton.setOnClickListener(new SendCodeClickListener());
        submitButton.setOnClickListener(new ResetPasswordClickListener());
    }

    @Override
    protected void initData(Bundle bundle) {
        // Fetched once per activity instance and used by both network flows.
        userRepository=UserApi.getInstance();

    }

    // Disables the button and counts down from 60 seconds before it can be used again
    private void startCountdown() {
        // interval(0, 1s) with take(61) emits 0 through 60, and map turns these into 60 down to 0.
        // The button therefore shows 60, 59, … 0 over about 60 seconds, then onComplete re-enables
        // it. doOnSubscribe disables the button the moment the countdown is subscribed, before the
        // first tick arrives.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(count -> 60 - count)
                .doOnSubscribe((Consumer<Disposable>) disposable -> verifyCodeButton.setEnabled(false))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object count) {
                        showCountdown((Long)count);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs only after all 61 ticks have arrived, which puts the button back to
                        // its idle label and state.
                        verifyCodeButton.setSelected(false);
                        verifyCodeButton.setEnabled(true);
                        verifyCodeButton.setText(R.string.get_verify_code);
                    }
                    public void showCountdown(Long count){
                        verifyCodeButton.setText(AppUtils.getFormattedString(R.string.wate_time, new Object[]{count}));
                    }
                });
    }


    private class SendCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = mobilePhoneEdit.getText().toString();
            String mobile=str.replaceAll("","");
            // Checks run in order: an empty field is reported first, then anything under 11
            // characters. Each failure moves focus back to the phone field and sends no request.
            if(Utils.isStrEmpty(mobile)) {
                AppUtils.showToastRes(R.string.input_mobile);
                mobilePhoneEdit.requestFocus();
            }else if(mobile.length()<11){
                AppUtils.showToastRes(R.string.invalid_mobile);
                mobilePhoneEdit.requestFocus();
            }else{
                progressDialog=Utils.showProgress(GetBackPwdActivity.this);
                // Asks the server for a verification code for this number. The countdown starts
                // only on success, so a failed request leaves the button usable at once.
                userRepository.requestMobileModifyCode(mobile)
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(GetBackPwdActivity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ApiObserver<NetworkResponse>() {
                            @Override
                            public void onNext(NetworkResponse statusResult) {
                                progressDialog.dismiss();
                                progressDialog=null;
                                startCountdown();
                            }

                            @Override
                            public void onError(Throwable exception) {
                                // super.onError lets ApiObserver do its own error handling before
                                // the dialog is closed here.
                                super.onError(exception);
                                progressDialog.dismiss();
                                progressDialog=null;
                            }
                        });
            }
        }

    }

    private class ResetPasswordClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            StatLogger.getInstance().logPlainEvent("clickFinishInForgetPasswordPage");
            String strMobile = mobilePhoneEdit.getText().toString();
            String mobile=strMobile.replaceAll("","");
            String verifyCode = verifyCodeEdit.getText().toString();
            String newPwd =newPwdEdit.getText().toString();

            // Empty fields are reported before length rules, checked in the order phone, code,
            // password. For example, a 10-digit phone number with an empty code shows the
            // empty-code message, not the invalid-phone one.
            if(Utils.isStrEmpty(mobile)){
                AppUtils.showToastRes(R.string.input_mobile);
            }else if(Utils.isStrEmpty(verifyCode)){
                AppUtils.showToastRes(R.string.input_verify_code);
            }else if(Utils.isStrEmpty(newPwd)){
                AppUtils.showToastRes(R.string.please_input_password);
            }else if(mobile.length()<11){
                AppUtils.showToastRes(R.string.invalid_mobile);
            }else if(verifyCode.length()<4){
                AppUtils.showToastRes(R.string.invalid_verify_code);
            }else if(newPwd.length()<6){
                AppUtils.showToastRes(R.string.password_min_length);
            }else{
                progressDialog = Utils.showProgress(GetBackPwdActivity.this);
                // Two calls in a row. The first sends the verification code. When it emits,
                // flatMap starts requestPasswordReset with the new password. Only the reset
                // response reaches onNext. An error from either call goes to onError, and the
                // second call never runs if the first one fails.
                userRepository.bindEmail(verifyCode)
                        .flatMap(result -> userRepository.requestPasswordReset(newPwd))
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(GetBackPwdActivity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ApiObserver<NetworkResponse>() {
                            @Override
                            public void onNext(NetworkResponse result) {
                                progressDialog.dismiss();
                                progressDialog = null;
                                AppUtils.showToastRes(R.string.modify_password_success);
                                // Shows the success toast, then closes the screen, which returns
                                // the user to the previous one.
                                GetBackPwdActivity.this.finish();
                            }

                            @Override
                            public void onError(Throwable exception) {
                                super.onError(exception);
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        });
            }
        }
    }
    /**
     * Limits the phone field to charMaxNum characters by deleting from the Editable after each
     * change.
     */
    class PhoneLengthWatcher implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 11;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mobilePhoneEdit.getSelectionStart();
            editEnd = mobilePhoneEdit.getSelectionEnd();
            // temp holds the CharSequence passed to beforeTextChanged. When its length is over 11,
            // a toast appears and text is cut around the cursor.
            if (temp.length() > charMaxNum) {
                AppUtils.showToastRes(R.string.input_mobile_length);
                // Deletes from one character before the selection start up to the selection end.
                // With a plain cursor, that is the single character just typed. editStart must be
                // at least 1, or the range becomes invalid.
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                // The cursor is put back at the old selection start after the text is reset.
                mobilePhoneEdit.setText(s);
                mobilePhoneEdit.setSelection(tempSelection);
            }
        }
    }
    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            GetBackPwdActivity.this.onBackPressed();
        }
    }




}
