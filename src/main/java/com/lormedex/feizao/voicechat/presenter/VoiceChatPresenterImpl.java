/*
 * Runs the in-call side of voice chat: sends accept, answer, hang-up, follow and unlock requests,
 * passes pushed chat events to the view, and hangs up when the phone goes off-hook. The
 * constructor registers both the call-state listener and the push types in messageTypes, so
 * unregisterMessages must be called to stop both; release() does nothing. answerChat stores its
 * message id in phoneNumberStateTag, which the call-state listener later passes to hangUpChat.
 * Requests are disposed when the view reaches ON_DESTROY.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.library.util.FileUtils;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract;
import com.lormedex.feizao.voicechat.model.LockedUserInfo;
import com.lormedex.feizao.voicechat.model.OnChatBeginBean;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.OnChatRefuseBean;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.IOException;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.NetworkResponse;

public class VoiceChatPresenterImpl implements VoiceChatContract.Presenter, MessageListener {
    private static final String TAG = "VoiceChatPresenter";
    /**
     * Action codes sent with dealChat: answerChat sends TYPE_1 and acceptChat sends TYPE_2.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    /**
     * Push types this presenter listens to, each matched by a branch in onMessage; the match count
     * arrives here as onUpdateMatchNum.
     */
    private String[] messageTypes = new String[]{"onChatBegin", "onChatEnd", "onChatMatch", "onChatRefuse", "onNeedRecharge", "onUpdateMatchNum"};
    private VoiceChatContract.View view;
    private UserApi userModel;
    private VoiceChatApi voiceChatModel;

    private CallStateListener callStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Message id from the last answerChat call. While it is still null, an off-hook event passes
     * null to hangUpChat, which only shows loading and sends no request.
     */
    private String phoneNumberStateTag;

    public VoiceChatPresenterImpl(VoiceChatContract.View view) {
        this.view = view;
        this.view.onResult(this);
        voiceChatModel = new VoiceChatApi();
        userModel = UserApi.getInstance();
        callStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) FeizaoApp.instance.getSystemService(Context.TELEPHONY_SERVICE);
        // Listening starts here and stops only in unregisterMessages, which also drops the manager
        // reference.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        registerMessages();
    }

    public void registerMessages() {
        MessageCenter.getInstance().register(messageTypes, this);
    }

    public void unregisterMessages() {
        // The null check makes a repeat call skip the telephony step, while the push types are
        // unregistered on every call.
        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
            telephonyManager = null;
        }
        MessageCenter.getInstance().unregister(messageTypes, this);
    }

    @Override
    public void release() {
        // dummy
    }

    @Override
    public void acceptChat(String msgId) {
        // Loading is shown when the request is subscribed, MiniApiObserver(false) handles the
        // response, and hiding the loading is left to the view.
        voiceChatModel.dealChat(msgId, TYPE_2)
                .doOnSubscribe(disposable -> view.showLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver(false));
    }

    @Override
    public void hangUpChat(String extra) {
        // An empty or null extra sends no request and only shows loading; otherwise loading is
        // shown once the hang-up request is subscribed.
        if (TextUtils.isEmpty(extra)) {
            view.showLoading();
        } else {
            voiceChatModel.hangUpChat(extra)
                    .doOnSubscribe(disposable -> view.showLoading())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new MiniApiObserver(false));
        }
    }

    @Override
    public void answerChat(String msgId, final int verifyFlag, final String targetUserId) {
        // Saved before the request is sent, so an off-hook event during the answer already hangs
        // up this chat.
        phoneNumberStateTag = msgId;
        voiceChatModel.dealChat(msgId, TYPE_1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Every API failure shows its message and returns false, so onAnswered
                        // runs only on success.
                        view.showError(e.getMessage());
                        return false;
                    }

                    @Override
                    public void onNext(NetworkResponse result) {
                        view.onAnswered(verifyFlag, targetUserId);
                    }
                });
    }

    @Override
    public void endChat(String msgId) {
        // Ending goes through hangUpChat, so an empty msgId likewise sends no request and only
        // shows loading.
        hangUpChat(msgId);
    }

    @Override
    public void followUser(String userId) {
        userModel.addAttention(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse result) {
                        // The attention state is set only after the server confirms.
                        view.setAttentionState(true);
                    }
                });
    }

    @Override
    public void unlockUser(String userId) {
        voiceChatModel.unlockUser(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LockedUserInfo>() {
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Code 201 shows the not-enough-coin prompt; every other failure returns
                        // true instead of calling the base handling.
                        if (201 == e.getCode()) {
                            view.showNotEnoughCoin();
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void onNext(LockedUserInfo result) {
                        // The unlock success event is logged before the view receives the returned
                        // head picture, nickname and follow state.
                        StatLogger.getInstance().logPlainEvent("YI_succeedUnlockHeadPortrait");
                        String headPic = result.headPic;
                        String nickname = result.nickname;
                        boolean attention = result.attention;
                        view.showUnlockedUser(false, headPic, nickname, attention);
                    }
                });
    }

    @Override
    public void onMessage(Message2 message) {
        // Each branch casts message.body to the ResultBean type for its event and passes on its
        // data; onChatEnd and onNeedRecharge pass nothing on. Unlike ChatMatchPresenterImpl, no
        // view state is checked before forwarding.
        LogUtil.logDebug2(TAG, "onMessageReceive ----- messageInfo : " + message.json);
        if ("onChatBegin".equals(message.type)) {
            ResultBean<OnChatBeginBean> data  = (ResultBean<OnChatBeginBean>) message.body;
            view.onChatBegin(data.data);
        } else if ("onChatEnd".equals(message.type)) {
            view.onChatEnd();
        } else if ("onChatMatch".equals(message.type)) {
            ResultBean<OnChatMatchBean> data = (ResultBean<OnChatMatchBean>) message.body;
            view.onChatMatch(data.data);
        } else if ("onChatRefuse".equals(message.type)) {
            ResultBean<OnChatRefuseBean> data = (ResultBean<OnChatRefuseBean>) message.body;
            view.onChatRefuse(data.data);
        } else if ("onNeedRecharge".equals(message.type)) {
            view.onNeedRecharge();
        } else if ("onUpdateMatchNum".equals(message.type)) {
            ResultBean<OnUpdateOnlineNumBean> data = (ResultBean<OnUpdateOnlineNumBean>) message.body;
            view.onUpdateOnlineNum(data.data);
        }
    }

    @Override
    public String getAssetFile(String name) {
        // No separator is inserted between the root path and name.
        String str1 = FileUtils.getRootPath(FeizaoApp.instance) + name;
        LogUtil.logDebug2(TAG, "getAssetFile ---- path :" + str1);
        // If the file is missing, the bundled gift/chat_gift.zip asset is unpacked into the gift
        // folder under the root path and the same path is returned. An unpack failure is only
        // printed, so the returned path may still not exist.
        if (!FileUtils.fileExists(str1)) {
            try {
                FileUtils.unzipFile(FileUtils.getRootPath(FeizaoApp.instance) + "/gift/", FileUtils.getFileName(str1), FeizaoApp.instance.getAssets().open("gift/chat_gift.zip"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str1;
    }

    /**
     * Inner class, so it can call hangUpChat and read this presenter's phoneNumberStateTag.
     */
    private final class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Only the off-hook state reacts, by ending the last answered chat; every other
                // state is ignored.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        hangUpChat(phoneNumberStateTag);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
