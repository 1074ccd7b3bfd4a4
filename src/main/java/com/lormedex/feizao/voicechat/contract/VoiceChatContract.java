/*
 * Declares the in-call presenter and the view it drives. The presenter sends accept, answer,
 * hang-up, follow and unlock requests and resolves local asset paths. The view receives push
 * events such as chat begin, end, match and refusal, along with loading, error and coin prompts.
 */
package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.voicechat.model.OnChatBeginBean;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.OnChatRefuseBean;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;

public interface VoiceChatContract {

    interface Presenter extends Releasable {

        void acceptChat(String msgId);

        /**
         * verifyFlag and targetUserId come back unchanged through onAnswered once the server
         * accepts the answer.
         */
        void answerChat(String msgId, int verifyFlag, String targetUserId);

        void hangUpChat(String extra);

        void endChat(String msgId);

        void followUser(String userId);

        void unlockUser(String userId);

        String getAssetFile(String name);
    }

    interface View extends LifecycleCallback<Presenter> {

        void setAttentionState(boolean attention);

        void setChatState(int state);

        /**
         * The unlock flow in VoiceChatPresenterImpl always passes false for refresh.
         */
        void showUnlockedUser(boolean refresh, String headPic, String nickname, boolean followed);

        void onAnswered(int verifyFlag, String targetUserId);

        void onChatBegin(OnChatBeginBean onChatBegin);

        void onChatEnd();

        void onChatMatch(OnChatMatchBean onChatMatch);

        void onChatRefuse(OnChatRefuseBean onChatRefuse);

        void onUpdateOnlineNum(OnUpdateOnlineNumBean bean);

        void onNeedRecharge();

        void showError(String message);

        boolean isVisible();

        void showMessage(String message);

        void showLoading();

        void hideLoading();

        void showNotEnoughCoin();
    }
}
