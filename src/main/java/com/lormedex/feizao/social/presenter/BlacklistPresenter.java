/*
 * Handles another user's relationship with the current user: blacklist state, follow state,
 * profile, and whether chatting is allowed. Blacklist status is read from RongCloudDelegate and
 * cached in the blacklisted field, which setPrivacy also writes and isLoggedIn returns. Blacklist
 * changes go to UserApi first and are mirrored to RongCloudDelegate only after the server call
 * succeeds. Follow changes, the profile fetch and the chat check go through UserApi and SocialApi,
 * and report back to the view or to the caller's callback. Every request is tied to the view's
 * lifecycle and dropped at ON_DESTROY.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.PersonContract;
import com.lormedex.feizao.social.model.ChatResult;
import com.lormedex.feizao.social.model.http.Person;
import com.lormedex.feizao.user.api.UserApi;
import com.gj.rong.RongCloudDelegate;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;

import tv.zenlemex.core.network.response.NetworkResponse;

public class BlacklistPresenter implements PersonContract.PersonPresenter {

    private PersonContract.PersonView view;

    private UserApi userRepository;
    private SocialApi socialRepository;

    public BlacklistPresenter(PersonContract.PersonView view) {
        this.view = view;
        view.onResult(this);
        userRepository = UserApi.getInstance();
        socialRepository = SocialApi.getInstance();
    }


    @Override
    public void release() {

    }

    /**
     * 检查黑名单状态
     */
    @Override
    public void uploadPhoto(String id, BlacklistCallback callback) {
        // The listener holds the view, presenter and callback only weakly, so a pending result
        // does not keep them alive.
        RongCloudDelegate.getInstance().checkBlacklistStatus(id, new BlacklistStatusListener(view,this, callback));
    }

    /**
     * Static, so it carries no hidden reference to the presenter; it reaches the presenter only
     * through presenterRef and writes its private blacklisted field directly.
     */
    private static class BlacklistStatusListener extends RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> {

        private WeakReference<PersonContract.PersonView> viewRef;
        private WeakReference<BlacklistPresenter> presenterRef;
        private WeakReference<BlacklistCallback> callbackRef;

        public BlacklistStatusListener(PersonContract.PersonView view, BlacklistPresenter presenter, BlacklistCallback callback) {
            this.viewRef = new WeakReference<>(view);
            this.presenterRef = new WeakReference<>(presenter);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSuccess(RongIMClient.BlacklistStatus status) {
            dispatchStatus(status);
        }

        /**
         * Errors are ignored: blacklisted keeps its previous value and the callback is not called.
         */
        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }

        /**
         * The status is applied only while the view still exists and reports isEditable as true,
         * and the presenter still exists; otherwise it is dropped and blacklisted is left alone.
         * Any status other than IN_BLACK_LIST is stored as false, and the callback is skipped if
         * it has been collected.
         */
        public void dispatchStatus(RongIMClient.BlacklistStatus status) {
            BlacklistPresenter presenter = presenterRef.get();
            if (viewRef.get() != null && viewRef.get().isEditable()
                    && presenter != null) {
                presenter.blacklisted = (status == RongIMClient.BlacklistStatus.IN_BLACK_LIST);
                if (callbackRef.get() != null) {
                    callbackRef.get().onBlacklistChanged(presenter.blacklisted);
                }
            }
        }
    }

    /**
     * Cached blacklist state, written by the status listener and by setPrivacy and read by
     * isLoggedIn; false until one of them writes it.
     */
    private boolean blacklisted;

    @Override
    public void setPrivacy(String id, boolean privacy) {
        // true calls addBlacklistUser and false calls removeBlacklistUser; the RongCloudDelegate
        // blacklist is changed only in the success callback of that request.
        if (privacy) {
            userRepository.addBlacklistUser(id)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse value) {
                            onResponse(value);
                        }


                        public void onResponse(NetworkResponse response) {
                            // The RongCloud callback is null, so the result of the local blacklist
                            // change is not observed.
                            RongCloudDelegate.getInstance().addToBlacklist2(id, null);
                        }
                    });
        } else {
            userRepository.removeBlacklistUser(id)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse value) {
                            onResponse(value);
                        }


                        public void onResponse(NetworkResponse response) {
                            RongCloudDelegate.getInstance().removeFromBlacklist2(id, null);
                        }
                    });
        }
        // The cache takes the requested value at once, before either request finishes, and nothing
        // here resets it if the request fails.
        blacklisted = privacy;
    }

    @Override
    public boolean isLoggedIn() {
        // Returns the cached blacklist flag without making a request.
        return blacklisted;
    }


    /**
     * 关注
     */
    @Override
    public void uploadPhotoResult(boolean checked, String id, BlockCallback callback) {
        // checked calls addAttention and unchecked calls removeAttention. A non-null callback
        // hears true or false only after the request succeeds, and nothing on failure.
        if (checked) {
            userRepository.addAttention(id)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse value) {
                            onResponse(value);
                        }

                        public void onResponse(NetworkResponse response) {
                            if (callback != null) {
                                callback.onBlockChanged(true);
                            }
                        }
                    });
        } else {
            userRepository.removeAttention(id)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse value) {
                            onResponse(value);
                        }


                        public void onResponse(NetworkResponse response) {
                            if (callback != null) {
                                callback.onBlockChanged(false);
                            }
                        }
                    });
        }
    }

    @Override
    public void saveNickname(String userId) {
        // The fetched Person goes straight to view.showPerson; failures get only ApiObserver's
        // default handling.
        userRepository.fetchPersonInfo(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<Person>() {
                    @Override
                    public void onNext(Person value) {
                        showPerson(value);
                    }


                    public void showPerson(Person person) {
                        view.showPerson(person);
                    }
                });
    }

    @Override
    public void loadPerson(String userId) {
        // Asks SocialApi whether the current user may chat with userId; canChat true calls
        // view.showLoading and false calls view.hideLoading.
        socialRepository.canChat(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<ChatResult>() {
                    @Override
                    public void onNext(ChatResult value) {
                        onChatResult(value);
                    }

                    public void onChatResult(ChatResult result) {
                        if (result.canChat) {
                            view.showLoading();
                        } else {
                            view.hideLoading();
                        }
                    }
                });
    }


    /**
     * Receives the status read by uploadPhoto, and only when the listener's view and presenter are
     * both still present.
     */
    public interface BlacklistCallback {
        void onBlacklistChanged(boolean blacklisted);
    }

    /**
     * Receives true after a successful addAttention and false after a successful removeAttention.
     */
    public interface BlockCallback {
        void onBlockChanged(boolean blocked);
    }
}
