/*
 * Feedback screen: it checks the content field, then sends the contact, the content, the device
 * model and the OS release in one UserApi.bindAccount request. On success it shows a toast and
 * closes, while an error re-enables the button for another try. Views are found in beforeInit and
 * the service is set in initData, and submit runs only from the button click.
 */
package com.lormedex.feizao.activities;

import android.arch.lifecycle.Lifecycle;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 意见反馈：反馈内容（必填）和联系方式，连同机型与系统版本提交
 */
public class FeedbackActivity extends BaseFragmentActivity {

    private EditText contentEdit;
    private EditText contactEdit;
    private Button submitButton;

    private UserApi userService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void beforeInit() {
        contentEdit = (EditText) findViewById(R.id.feedback_et_content);
        contactEdit = (EditText) findViewById(R.id.feedback_et_contact);
        submitButton = (Button) findViewById(R.id.feedback_btn_submit);
        bindViews();
    }

    @Override
    public void initViews() {
        titleText.setText(R.string.feedback);
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(v -> onBackPressed());
        submitButton.setOnClickListener(v -> submit());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userService = UserApi.getInstance();
    }

    private void submit() {
        // Trimmed, so input made only of spaces counts as empty and is rejected before any request
        // is sent.
        String content = contentEdit.getText().toString().trim();
        if (Utils.isStrEmpty(content)) {
            AppUtils.showToastRes(R.string.feedback_content_empty);
            contentEdit.requestFocus();
            return;
        }
        // Disabled before the request so repeated taps cannot send the same feedback twice; only
        // onError turns it back on, since success closes the screen.
        submitButton.setEnabled(false);
        // Bound to ON_DESTROY, so leaving the screen disposes the request and its callbacks no
        // longer touch the views.
        userService.bindAccount(contactEdit.getText().toString().trim(), content, Build.MODEL, Build.VERSION.RELEASE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        AppUtils.showToastRes(R.string.feedback_success);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base observer's error handling before the button is restored.
                        super.onError(e);
                        submitButton.setEnabled(true);
                    }
                });
    }
}
