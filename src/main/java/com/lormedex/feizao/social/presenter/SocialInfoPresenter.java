/*
 * Presenter for a profile and photo screen. The constructor registers with the view, gets the
 * UserApi instance and starts listening for payment results. Successful payments of type 7 or 8,
 * and any call to release, lead to loadPhotos. That method refetches the user profile and, under
 * theme 5, the album list. Every subscription is tied to ON_DESTROY of the view's lifecycle owner,
 * so the view must be able to supply that owner during construction.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.common.pay.PayResult;
import com.lormedex.feizao.common.pay.RxPay;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.contract.PhotoContract;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SocialInfoPresenter implements PhotoContract.PhotoPresenter {

    private PhotoContract.PhotoView view;
    private UserApi userRepository;

    public SocialInfoPresenter(PhotoContract.PhotoView photoView) {
        view = photoView;
        view.onResult(this);
        userRepository = UserApi.getInstance();
        observePayResult();
    }

    /**
     * 监听支付结果
     */
    private void observePayResult() {
        RxPay.INSTANCE.payResultObservable()
                .filter(payResult -> {
                    com.orhanobut.logger.Logger.i("过滤支付结果:" + payResult);
                    // Every result is logged, but only successful ones with type 7 or 8 reach
                    // onNext.
                    return payResult.isSuccess() && (payResult.getType() == 7 || payResult.getType() == 8);
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<PayResult>() {
                    @Override
                    public void onNext(PayResult payResult) {
                        loadPhotos();
                    }
                });
    }

    @Override
    public void release() {
        // Calling release refetches both data sets.
        loadPhotos();
    }

    @Override
    public void loadPhotos() {
        // 重新加载个人资料
        userRepository.fetchUserInfoConfig()
                .doOnSubscribe((Disposable d) -> {
                    view.refresh();
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig userInfoConfig) {
                        view.showLoading();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base ApiObserver handling runs first, then the loading state is
                        // cleared on failure.
                        super.onError(t);
                        view.hideLoading();
                    }
                });

        // 加载相册列表
        if (com.gj.basemodule.common.AppConfig.getInstance().theme == 5) {
            // This reads the id held when loadPhotos is called, not one from the profile request
            // above.
            userRepository.fetchAlbums(UserInfoConfig.getInstance().id)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<List<AlbumBean>>() {
                        @Override
                        public void onNext(List<AlbumBean> albumBeans) {
                            view.showPhotos(albumBeans);
                            view.hideLoading();
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            view.hideLoading();
                        }
                    });
        }

    }
}
