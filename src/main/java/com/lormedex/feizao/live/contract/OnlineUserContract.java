/*
 * Lets a lifecycle-aware presenter load users by user id, search by nickname, refresh, kick by
 * actor id, and control refreshing through start, stop and a refreshing flag. The view returns the
 * user list with or without admins, clears it, shows counts as a string or a long, and supplies
 * the current user and room ids. AudioScoreContract builds on both interfaces.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.OnlineUserBean;

import java.util.List;

public interface OnlineUserContract {

    interface OnlineUserPresenter extends BasePresenter<OnlineUserView>, LifecycleCallback<OnlineUserView> {

        void loadOnlineUsers(String userId);
        void searchOnlineUsers(String nickname);
        void refreshOnlineUsers();
        void stopOnlineRefresh();
        void startOnlineRefresh();
        void setOnlineRefreshing(boolean refreshing);
        void kickOnlineUser(String actorId);

    }

    interface OnlineUserView extends Releasable {

        List<OnlineUserBean> getOnlineUsers(boolean loadAdmin);
        void clearOnlineUsers();
        void showOnlineUser(String count);
        void showOnlineCount(long count);
        String getCurrentUserId();
        String getCurrentRoomId();

    }

}
