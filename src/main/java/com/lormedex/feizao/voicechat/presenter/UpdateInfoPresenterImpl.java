/*
 * Submits the profile-completion form, made of a description flag, a vocation flag and a nickname.
 * Once the server accepts it, clears the stored need-complete flag, shows a success toast and
 * tells the view to close the editor. The constructor hands itself to the view before creating the
 * model, and release() does nothing. Failures get only the base ApiObserver handling, so
 * finishEditing is not called and the editor stays open.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.contract.UpdateInfoContract;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

public class UpdateInfoPresenterImpl implements UpdateInfoContract.UpdateInfoPresenter {

    private VoiceChatApi userModel;
    private UpdateInfoContract.UpdateInfoView view;

    public UpdateInfoPresenterImpl(UpdateInfoContract.UpdateInfoView view) {
        this.view = view;
        this.view.onResult(this);
        this.userModel = new VoiceChatApi();
    }

    @Override
    public void release() {
        // dummy
    }

    @Override
    public void submitUserInfo(boolean describeFlag, boolean vocationFlag, String nickname) {
        // The request is bound to the view's ON_DESTROY, so a late success never reaches
        // finishEditing on a destroyed view. On success the need-complete flag is cleared
        // before the toast.
        this.userModel.completeChatInfo(describeFlag, vocationFlag, nickname)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse result) {
                        // ChatMatchPresenterImpl writes this same flag from config.needEdit, so a
                        // later config load can set it back to true.
                        UserInfoConfig.getInstance().updateNeedCompleteUserInfo(false);
                        AppUtils.showToast(FeizaoApp.instance.getString(R.string.update_success));
                        view.finishEditing();
                    }
                });
    }
}
