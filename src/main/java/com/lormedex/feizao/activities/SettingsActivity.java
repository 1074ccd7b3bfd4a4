/*
 * Builds the settings screen and ties each row to an action: the message and blacklist rows open
 * other screens, and the lowkey, update and logout rows each send a server request. beforeInit
 * finds the version label, initViews fills the title and version, initListeners attaches the row
 * clicks, and initData creates the two API clients that those click handlers use. Each request is
 * bound with AutoDispose to this activity's ON_DESTROY event, so a result that arrives after
 * destruction is dropped. Only onNext is handled here.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.AppUpdater;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.api.AppApi;
import com.lormedex.feizao.common.api.model.VersionInfo;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.SignatureUtils;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.user.act.BlackListActivity;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 设置：消息与隐私、黑名单、悄悄进入直播间、关于与版本、检查更新、退出登录
 */
public class SettingsActivity extends BaseFragmentActivity {

    /**
     * Found in beforeInit and filled in initViews with the installed version name.
     */
    private TextView versionText;

    /**
     * Set in initData and read by the row handlers, so they are null until initData has run.
     */
    private UserApi userService;
    private AppApi appApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void beforeInit() {
        versionText = (TextView) findViewById(R.id.settings_tv_version);
        bindViews();
    }

    @Override
    public void initViews() {
        titleText.setText(R.string.settings);
        // settings_version is a format string whose single argument is the version name from
        // SignatureUtils.
        versionText.setText(getString(R.string.settings_version, SignatureUtils.getVersionName()));
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(v -> onBackPressed());
        findViewById(R.id.settings_msg).setOnClickListener(
                v -> startActivity(new Intent(this, MsgSettingsActivity.class)));
        findViewById(R.id.settings_blacklist).setOnClickListener(
                v -> startActivity(new Intent(this, BlackListActivity.class)));
        findViewById(R.id.settings_lowkey).setOnClickListener(v -> switchLowkeyEnter());
        findViewById(R.id.settings_update).setOnClickListener(v -> checkUpdate());
        findViewById(R.id.settings_logout).setOnClickListener(v -> logout());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userService = UserApi.getInstance();
        appApi = new AppApi();
    }

    /**
     * 悄悄进入直播间：服务端切换开关并返回提示语
     */
    private void switchLowkeyEnter() {
        // A second tap within 1000 ms of the previous one is ignored, so a quick double tap sends
        // one toggle request instead of two.
        if (Utils.isFastDoubleClick(1000L)) {
            return;
        }
        // The server's message text from the response is shown as a toast.
        userService.fetchWalletInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        AppUtils.showToast(response.message);
                    }
                });
    }

    /**
     * 检查更新：有新版本时询问是否下载
     */
    private void checkUpdate() {
        appApi.getLatestVersion()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<VersionInfo>() {
                    @Override
                    public void onNext(VersionInfo versionInfo) {
                        // isNew is read through Utils.getBooleanFlag. When it is false, the user
                        // sees only a latest-version toast and no dialog opens.
                        if (!Utils.getBooleanFlag(versionInfo.isNew)) {
                            AppUtils.showToastRes(R.string.settings_latest_version);
                            return;
                        }
                        // Confirming passes versionInfo.url to a new AppUpdater. No cancel
                        // listener is set, so cancelling starts nothing.
                        new ConfirmDialog.Builder(activity)
                                .setMessage(getString(R.string.settings_new_version, versionInfo.version))
                                .setConfirmText(getString(R.string.settings_update_now))
                                .setConfirmListener(view -> new AppUpdater(activity).startUpdate(versionInfo.url))
                                .setCancelText(getString(R.string.cancel))
                                .build()
                                .show();
                    }
                });
    }

    /**
     * 退出登录：清除登录状态，关闭已打开的页面并回到登录页
     */
    private void logout() {
        userService.logout()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // Local login state is cleared before any screen change, so the login page
                        // opens with the user already marked as logged out.
                        AppLocalConfig.getInstance().updateLoginStatus(false);
                        UserInfoConfig.logout();
                        // reportFlag true tells the login page that the device info was already
                        // reported.
                        NavigationUtils.toLoginActivity(activity, true);
                        // The app's activity collection is copied into a new list first, so the
                        // loop walks a snapshot while it finishes each activity.
                        for (Activity opened : new ArrayList<>(FeizaoApp.getActivities())) {
                            opened.finish();
                        }
                    }
                });
    }
}
