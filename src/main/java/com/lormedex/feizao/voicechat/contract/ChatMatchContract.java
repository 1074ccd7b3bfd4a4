/*
 * Declares the two sides of the chat-match screen. The presenter toggles call and match
 * availability, starts matching, subscribes to online-count pushes and requests recommend status.
 * The view is driven with loading, edit, background, count, effect and list updates, and receives
 * its presenter through the LifecycleCallback it extends.
 */
package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;

import java.util.List;

public interface ChatMatchContract {

    interface ChatMatchPresenter extends Releasable {

        void switchCallAvailability(boolean available);

        void startChat();

        void registerMessages();

        void unregisterMessages();

        void becomeRecommendUser();
    }

    interface ChatMatchView extends LifecycleCallback<ChatMatchPresenter> {

        void setLoading(boolean loading);

        void setEditState(boolean allowEdit, boolean canEditSex);

        void setBackground(String bgImg);

        void setOnlineCount(String count);

        void setRecommend(boolean recommend);

        void setVerified(boolean verified);

        void setMatchEnabled(boolean matchEnabled);

        void setRecordsVisible(boolean visible);

        void showMatching();

        void showUsers(List<VoiceChatUser> users);

        void showEffect(String url);

        void showEditInfo();

        boolean isActive();
    }
}
