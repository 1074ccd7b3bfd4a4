/*
 * Sends an image file to SocialApi.editUserInfo, with its first two arguments null, and drives the
 * settings view around that request. The constructor registers the presenter with the view through
 * onResult and takes the shared SocialApi instance. saveSetting turns the view's switch off, sends
 * the file, and on success or failure shows a dialog and turns the switch back on.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.SettingsContract;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

public class AvatarUploadPresenter2 implements SettingsContract.SettingsPresenter {
    private SettingsContract.SettingsView view;

    private SocialApi repository;

    public AvatarUploadPresenter2(SettingsContract.SettingsView view){
        this.view = view;
        // The view gets this presenter before repository is assigned, so it must not call
        // saveSetting from inside onResult.
        view.onResult(this);
        repository = SocialApi.getInstance();
    }

    @Override
    public void release() {

    }

    @Override
    public void saveSetting(String filePath) {
        // The switch stays off while the upload runs; onResponse and onError both turn it back on.
        view.hideLoading();
        view.setSwitch(false);
        // The subscription is disposed when the view's lifecycle reaches ON_DESTROY, so none of
        // the callbacks below run after that.
        repository.editUserInfo(null, null, new File(filePath))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse value) {
                        onResponse(value);
                    }

                    public void onResponse(NetworkResponse response) {
                        AppUtils.showToast(response.message);
                        view.showDialog();
                        view.setSwitch(true);
                        view.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first; the dialog and switch are then
                        // restored for every kind of error.
                        super.onError(e);
                        view.showDialog();
                        view.setSwitch(true);
                    }

                    // Both failure hooks pass the exception message to showSetting and return
                    // false to ApiObserver.
                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        view.showSetting(e.getMessage());
                        return false;
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        view.showSetting(e.getMessage());
                        return false;
                    }


                });
    }
}
