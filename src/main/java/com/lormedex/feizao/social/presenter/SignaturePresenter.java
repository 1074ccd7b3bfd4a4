/*
 * Saves a free-text value by sending it as the first argument to SocialApi.editUserTags, with the
 * other three null. On success it calls the view's showLoading. API and network failures show
 * their message through showText, and the request is dropped once the view's lifecycle reaches
 * ON_DESTROY.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.TextInputContract;
import com.lormedex.feizao.social.model.SocialEditResult;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;

public class SignaturePresenter implements TextInputContract.TextInputPresenter {

    private TextInputContract.TextInputView view;

    private SocialApi repository;

    public SignaturePresenter(TextInputContract.TextInputView view) {
        this.view = view;
        // repository is set before onResult, so the view may call saveText from inside onResult.
        this.repository = SocialApi.getInstance();
        view.onResult(this);
    }

    @Override
    public void release() {

    }


    @Override
    public void saveText(String text) {
        repository.editUserTags(text, null, null, null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<SocialEditResult>() {
                    @Override
                    public void onNext(SocialEditResult value) {
                        onEditResult(value);
                    }

                    public void onEditResult(SocialEditResult result) {
                        // The SocialEditResult is not read; a successful response alone triggers
                        // showLoading.
                        view.showLoading();
                    }

                    // Both failure hooks pass the exception message to showText and return false
                    // to ApiObserver.
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        view.showText(e.getMessage());
                        return false;
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        view.showText(e.getMessage());
                        return false;
                    }
                });
    }
}
