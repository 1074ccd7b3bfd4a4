/*
 * Drives the chat-match screen from server configuration, the recommended-user list and pushed
 * online counts. release() fetches the config and the first user page, and becomeRecommendUser
 * repeats both after a success. The config is written into the shared UserInfoConfig and AppConfig
 * singletons and, the first time only, into FeizaoApp.voiceChatConfig, then pushed to the view.
 * Its needEdit flag later decides what startChat does. Every request is disposed when the view's
 * lifecycle reaches ON_DESTROY, and pushed counts are applied only between registerMessages and
 * unregisterMessages while the view reports itself active.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.arch.lifecycle.Lifecycle;
import android.text.TextUtils;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.contract.ChatMatchContract;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.lormedex.feizao.websocket.service.GPushManager;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

public class ChatMatchPresenterImpl implements ChatMatchContract.ChatMatchPresenter, MessageListener {

    private VoiceChatApi voiceChatModel;

    private ChatMatchContract.ChatMatchView view;
    /**
     * Copied from the last applied config; it stays false until the first config arrives, so until
     * then startChat goes straight to matching.
     */
    private boolean needEdit;

    public ChatMatchPresenterImpl(ChatMatchContract.ChatMatchView view) {
        this.view = view;
        // The view receives this presenter before voiceChatModel is assigned, so it must not call
        // release or any request method from inside onResult.
        this.view.onResult(this);
        this.voiceChatModel = new VoiceChatApi();
    }


    @Override
    public void release() {
        // The two requests run independently, so the user list may reach the view before or after
        // the config is applied.
        loadConfig(); // 更新配置
        loadUserList(); // 重新加载列表
    }

    private void loadConfig() {
        voiceChatModel.getVoiceChatConfig()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<VoiceChatConfig>() {
                    @Override
                    public void onNext(VoiceChatConfig result) {
                        // Only the first config ever received opens the push connection and is
                        // stored globally. Later results, including those reloaded after
                        // becomeRecommendUser, update the view but keep the first server address.
                        if (FeizaoApp.voiceChatConfig == null) {
                            GPushManager.getInstance().connect(result.serverIp, result.serverPort);
                            FeizaoApp.voiceChatConfig = result;
                        }
                        applyConfig(result);
                    }
                });
    }

    private void applyConfig(VoiceChatConfig config) {
        boolean verified = config.verified;
        boolean isMatch = config.isMatch;
        String unlockFee = config.unlockFee;
        String onlineCount = config.onlineCount;
        String bgImg = config.bgImg;
        String effect = config.effect;
        String bgAnimation = config.bgAnimation;
        this.needEdit = config.needEdit;

        AppConfig.getInstance().updateRoomCd(config.roomCd);
        UserInfoConfig.getInstance().updateVoiceChatRandomMatch(isMatch);
        UserInfoConfig.getInstance().updateUnlockFee(unlockFee);
        UserInfoConfig.getInstance().updateLastVoiceChatId(config.maxChatId);
        UserInfoConfig.getInstance().updateNeedCompleteUserInfo(config.needEdit);

        if (UserInfoConfig.getInstance().showRecords) {
            view.setRecordsVisible(true);
        } else {
            view.setRecordsVisible(false);
        }
        view.setEditState(config.needEdit, config.canEditSex);
        view.setMatchEnabled(isMatch);
        view.setOnlineCount(onlineCount);
        // effect and bgAnimation both go through showEffect. When both are non-empty, effect is
        // shown first, then the background image is set, then bgAnimation is shown.
        if (!TextUtils.isEmpty(effect)) {
            view.showEffect(effect);
        }
        if (!TextUtils.isEmpty(bgImg)) {
            view.setBackground(bgImg);
        }
        if (!TextUtils.isEmpty(bgAnimation)) {
            view.showEffect(bgAnimation);
        }

        view.setRecommend(config.recommend);
        view.setVerified(verified);
    }

    private void loadUserList() {
        int page = 0;
        int pageSize = 20;
        voiceChatModel.getVoiceChatUsers(page, pageSize)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<VoiceChatUser>>() {
                    @Override
                    public void onNext(List<VoiceChatUser> result) {
                        showUserList(result);
                    }
                });
    }

    private void showUserList(List<VoiceChatUser> result) {
        view.showUsers(result);
    }

    @Override
    public void switchCallAvailability(boolean available) {
        voiceChatModel
                .switchCallAvailability(available)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Code 240 opens the profile editor instead of the base failure handling
                        // and leaves the match flag and view unchanged.
                        if (240 == e.getCode()) {
                            view.showEditInfo();
                            return false;
                        }
                        return super.onApiFailed(e);
                    }

                    @Override
                    public void onNext(NetworkResponse result) {
                        // The stored flag and the view switch only after the server confirms, so a
                        // failed call leaves the previous state showing.
                        UserInfoConfig.getInstance().updateVoiceChatRandomMatch(available);
                        view.setMatchEnabled(available);
                    }
                });
    }

    @Override
    public void startChat() {
        // Example: after a config with needEdit true, startChat opens the editor and sends no
        // request. With false, it shows the matching state at once and then asks the server to
        // make this user available.
        if (needEdit) {
            view.showEditInfo();
        } else {
            view.showMatching();
            voiceChatModel.switchChatAvailability(true)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<NetworkResponse>() {
                        @Override
                        protected boolean onApiFailed(ApiException e) {
                            // Code 310 reconnects the push socket using the address saved by
                            // loadConfig; if no config has arrived yet it skips the reconnect but
                            // still returns false.
                            if (310 == e.getCode()) {
                                if (FeizaoApp.voiceChatConfig != null)
                                    GPushManager.getInstance().reconnect(FeizaoApp.voiceChatConfig.serverIp, FeizaoApp.voiceChatConfig.serverPort);
                                return false;
                            }
                            return super.onApiFailed(e);
                        }

                        // Success has no local effect; later progress arrives as push messages
                        // such as onChatMatch, which VoiceChatPresenterImpl handles.
                        @Override
                        public void onNext(NetworkResponse result) {

                        }
                    });
        }
    }

    @Override
    public void registerMessages() {
        // Registers under the same type string that onMessage checks; unregisterMessages must be
        // called with this same instance to stop the updates.
        MessageCenter.getInstance().register("onUpdateOnlineNum", this);
    }

    @Override
    public void unregisterMessages() {
        MessageCenter.getInstance().unregister("onUpdateOnlineNum", this);
    }

    @Override
    public void becomeRecommendUser() {
        voiceChatModel.getRecommendChats()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse result) {
                        // Success shows the toast, then reloads the config and the first user page
                        // so the recommend flag and the list reflect the change.
                        AppUtils.showToastRes(R.string.success_to_become_recommend_user);
                        loadConfig(); // 更新配置
                        loadUserList(); // 重新加载列表
                    }
                });
    }

    @Override
    public void onMessage(Message2 message) {
        // Pushes that arrive while the view is inactive are dropped, not queued; the shown count
        // changes again only on the next push or config load.
        if (view.isActive()) {
            if ("onUpdateOnlineNum".equals(message.type)) {
                // The body is taken to be a ResultBean of OnUpdateOnlineNumBean, and its int count
                // is turned into text, so num 57 shows as "57".
                ResultBean<OnUpdateOnlineNumBean> resultBean = (ResultBean<OnUpdateOnlineNumBean>) message.body;
                int num = resultBean.data.num;
                view.setOnlineCount(num + "");
            }
        }
    }
}
