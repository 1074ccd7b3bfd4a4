/*
 * Login by phone number and password. The input is checked locally, then one chain sends the
 * credentials, stores the session from the uid cookie and fetches the user's info config. On
 * success it broadcasts a login change within the app package, returns RESULT_OK and closes. A
 * registration started from here also counts as a login, so its RESULT_OK is passed straight back.
 * A progress dialog covers the request and is dismissed on both success and error.
 */
package com.lormedex.feizao.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiHelper;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.util.AppUtils;

/**
 * 手机号+密码登录。登录成功后返回 RESULT_OK，由登录页继续后续流程
 */
public class Login2Activity extends BaseFragmentActivity {

    private static final int REQUEST_REGISTER = 100;

    private EditText mobileEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPwdText;
    private TextView registerText;

    private UserApi userRepository;
    private AlertDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    protected void beforeInit() {
        mobileEdit = (EditText) findViewById(R.id.login2_et_mobile);
        passwordEdit = (EditText) findViewById(R.id.login2_et_password);
        loginButton = (Button) findViewById(R.id.login2_btn_login);
        forgetPwdText = (TextView) findViewById(R.id.login2_tv_forget_pwd);
        registerText = (TextView) findViewById(R.id.login2_tv_register);
        bindViews();
    }

    @Override
    public void initViews() {
        titleText.setText(R.string.login2_title);
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(v -> onBackPressed());
        loginButton.setOnClickListener(v -> login());
        forgetPwdText.setOnClickListener(v -> openActivity(GetBackPwdActivity.class, false, null, null));
        registerText.setOnClickListener(v -> openActivityForResult(Register1Activity.class, REQUEST_REGISTER, null, null));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userRepository = UserApi.getInstance();
    }

    private void login() {
        // All whitespace is stripped, not only trimmed, so a number typed in groups with spaces is
        // counted by its digits alone.
        final String mobile = mobileEdit.getText().toString().replaceAll("\\s+", "");
        // The password is not trimmed, so spaces count toward its length.
        final String password = passwordEdit.getText().toString();
        if (Utils.isStrEmpty(mobile)) {
            AppUtils.showToastRes(R.string.input_mobile);
            mobileEdit.requestFocus();
            return;
        } else if (mobile.length() < 11) {
            AppUtils.showToastRes(R.string.invalid_mobile);
            mobileEdit.requestFocus();
            return;
        } else if (Utils.isStrEmpty(password)) {
            AppUtils.showToastRes(R.string.please_input_password);
            passwordEdit.requestFocus();
            return;
        } else if (password.length() < 6) {
            AppUtils.showToastRes(R.string.password_min_length);
            passwordEdit.requestFocus();
            return;
        }

        // Kept in a field so both observer callbacks can close it through dismissProgressDialog.
        progressDialog = Utils.showProgress(this);
        // 登录成功后保存会话，再获取个人信息
        userRepository.resetLoginPassword(mobile, password)
                .doOnNext(response -> saveLoginSession())
                .flatMap(response -> userRepository.fetchUserInfoConfig())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig config) {
                        dismissProgressDialog();
                        // 通知登录成功
                        Intent intent = new Intent("login_status_change_action");
                        // Limited to this app's package so only its own receivers get the
                        // login-change action.
                        intent.setPackage(getApplicationContext().getPackageName());
                        getApplicationContext().sendBroadcast(intent);
                        AppUtils.showToastRes(R.string.login_success);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 与第三方登录相同：记录登录状态和 uid，并以 uid 设置推送别名
     */
    private void saveLoginSession() {
        // The uid is read from the network layer's cookie, then the old user config is cleared by
        // logout, and only after that is the new uid stored; storing before logout would risk the
        // new uid being cleared with the rest.
        AppLocalConfig.getInstance().updateLoginStatus(true);
        String uid = ApiHelper.getInstance().getCookie("uid");
        UserInfoConfig.logout();
        UserInfoConfig.getInstance().updateUserId(uid);
        // The tags argument is null, so only the alias is set, to the uid.
        JPushInterface.setAliasAndTags(AppUtils.getContext(), uid, null, null);
    }

    private void dismissProgressDialog() {
        // Covers both a login never attempted, where the field is still null, and a dialog that is
        // already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册完成即已登录
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
