/*
 * Uploads a new avatar through the social API's tag-edit call, passing only the image path and
 * nulls for the other three fields. The view shows loading before the call and hides it on success
 * or error. On success the view gets back the local path with the result's full value.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.AvatarContract;
import com.lormedex.feizao.social.model.SocialEditResult;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 头像管理Presenter
 */
public class AvatarUploadPresenter implements AvatarContract.AvatarPresenter {

    private AvatarContract.AvatarView view;
    private SocialApi api;

    public AvatarUploadPresenter(AvatarContract.AvatarView view) {
        this.view = view;
        this.api = SocialApi.getInstance();

        // The presenter hands itself to the view here, so the view holds its presenter as soon as
        // construction ends.
        view.onResult(this);
    }

    /**
     * Nothing is held to free; the request already ends with the view's lifecycle.
     */
    @Override
    public void release() {

    }


    @Override
    public void uploadAvatar(final String avatarPath) {
        view.showLoading();
        // Only the fourth argument is set. The request is disposed when the view's lifecycle
        // reaches ON_DESTROY, and then neither callback runs.
        api.editUserTags(null, null, null, avatarPath).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<SocialEditResult>() {

                    @Override
                    public void onNext(SocialEditResult result) {
                        view.hideLoading();
                        view.onAvatarSaved(avatarPath, result.full);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the loading state before delegating, so the spinner clears while
                        // the base class handles the error.
                        view.hideLoading();
                        super.onError(e);
                    }
                });
    }
}
