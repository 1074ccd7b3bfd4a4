/*
 * Sends sex and signature to SocialApi.editUserInfo with no image file. On success it copies sex
 * into the shared UserInfoConfig and then calls the view's showLoading. Network and API failures
 * show their message through showSignature, and the request is dropped once the view's lifecycle
 * reaches ON_DESTROY.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;
import android.text.TextUtils;

import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.SignatureContract;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.response.NetworkResponse;

public class GenderEditPresenter implements SignatureContract.SignaturePresenter {
    private SignatureContract.SignatureView view;

    private SocialApi repository;

    public GenderEditPresenter(SignatureContract.SignatureView view) {
        this.view = view;
        view.onResult(this);
        repository = SocialApi.getInstance();
    }

    @Override
    public void release() {

    }

    @Override
    public void saveSignature(String signature, final String sex) {
        repository.editUserInfo(sex, signature, null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse value) {
                        onResponse(value);
                    }

                    public void onResponse(NetworkResponse response) {
                        // A null or empty sex leaves UserInfoConfig.sex unchanged. Otherwise it
                        // must be an integer string, for example "2" stores 2, because
                        // Integer.parseInt throws NumberFormatException on anything else.
                        if (!TextUtils.isEmpty(sex)){
                            UserInfoConfig.getInstance().sex = Integer.parseInt(sex);
                        }
                        view.showLoading();
                    }

                    // Both failure hooks pass the exception message to showSignature and return
                    // false to ApiObserver.
                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        view.showSignature(e.getMessage());
                        return false;
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        view.showSignature(e.getMessage());
                        return false;
                    }
                });
    }
}
