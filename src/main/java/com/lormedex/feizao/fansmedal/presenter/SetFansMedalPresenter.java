/*
 * Loads the user's medal style and saves a new medal name through FansMedalApi, turning server
 * codes into view state. The style request is started from release(), and saveMedalName posts the
 * name. Both subscriptions are bound to the view lifecycle and are disposed at ON_DESTROY, so no
 * callback reaches a destroyed view. The user id is read once at construction.
 */
package com.lormedex.feizao.fansmedal.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.contract.SetFansMedalContract;
import com.lormedex.feizao.fansmedal.model.FansMedalResultBean;
import com.lormedex.feizao.fansmedal.model.FansMedalStyleBean;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

/** 设置粉丝牌
 */
public class SetFansMedalPresenter implements SetFansMedalContract.Presenter {

    private SetFansMedalContract.View2 view;
    private String userId;
    private FansMedalApi fansMedalApi;

    public SetFansMedalPresenter(SetFansMedalContract.View2 view) {
        this.view = view;
        this.view.onResult(this);
        // Captured once, so every request from this presenter uses the id current at construction.
        this.userId = UserInfoConfig.getInstance().id;
        fansMedalApi = FansMedalApi.getInstance();
    }

    @Override
    public void release() {
        // Fetches the style for the stored user id. On success the view gets onPosition(3); on a
        // network or API failure it gets onPosition(2), and editing is turned off.
        fansMedalApi.fetchMedalStyle(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<FansMedalStyleBean>() {

                    @Override
                    public void onNext(FansMedalStyleBean bean) {
                        view.onPosition(3);
                        String bgImg = bean.bgImg;
                        String fontColor = bean.fontColor;
                        String medal = bean.medal;
                        int edit = bean.edit;
                        // Editing is enabled only for edit 0. An edit of 2 shows the not-editable
                        // state, and any other value shows the editable state; for example, edit 1
                        // leaves editing off but still shows the editable state.
                        view.setMedalEditable(edit == 0);
                        if (edit == 2) {
                            view.showNotEditable();
                        } else {
                            view.showEditable();
                        }
                        view.showMedal(bgImg, fontColor, medal);
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        view.onPosition(2);
                        view.setMedalEditable(false);
                        // Returning the superclass result keeps ApiObserver's default error
                        // handling after the view has been updated.
                        return super.onNetworkError(e);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        view.onPosition(2);
                        view.setMedalEditable(false);
                        return super.onApiFailed(e);
                    }
                });
    }

    @Override
    public void saveMedalName(String name) {
        // Only onNext is overridden, so failures go to ApiObserver's default handling and the view
        // is not changed here.
        fansMedalApi.fetchMedalResult(userId, name)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<FansMedalResultBean>() {

                    @Override
                    public void onNext(FansMedalResultBean bean) {
                        // Status 0 enables editing and status 1 disables it. Status 2 shows the
                        // not-editable state. Status 3 shows the success toast, disables editing
                        // and shows the editable state. Any other value is ignored.
                        switch (bean.status) {
                            case 0:
                                view.setMedalEditable(true);
                                break;
                            case 1:
                                view.setMedalEditable(false);
                                break;
                            case 2:
                                view.showNotEditable();
                                break;
                            case 3:
                                AppUtils.showToastRes(R.string.set_medal_success);
                                view.setMedalEditable(false);
                                view.showEditable();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }
}
