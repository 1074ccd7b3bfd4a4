/*
 * Pairs a presenter and a view for a viewer's desk in a multi-person live room, covering connect
 * requests, the waiting list and effects. The view gets its presenter through setPresenter and
 * reads list state back from it. The presenter reports outcomes through the view's show, refresh
 * and hide callbacks.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.http.WaitingAnchor;

import java.util.List;

/**
 * 多人直播观众端桌面：申请连线、等待列表、特效
 */
public interface SocialLiveUserGroupContract {

    /**
     * The two states getWaitingMode reports.
     */
    enum WaitingMode {
        APPLY, WAITING
    }

    /**
     * Releasable, so its owner can free it when the view goes away.
     */
    interface Presenter extends Releasable {

        /**
         * Takes a position in the list returned by getWaitingList.
         */
        void onApplyConnect(int position);

        void onApplyClick();

        void onJoinWaitingList();

        List<WaitingAnchor> getWaitingList();

        WaitingMode getWaitingMode();

        String getApplyUserHeadPic();

        String getWaitingCountText();

        void onEffectToggle();

        void onEffectClose();
    }

    /**
     * Tied to the Presenter through LifecycleCallback as well as through setPresenter.
     */
    interface View extends LifecycleCallback<Presenter> {

        void setPresenter(Presenter presenter);

        void showApplyMessage(String msg);

        void showApplyConfirm();

        void showCancelApply();

        void showApplyRefused(String reason);

        void showDownloadApp(String path);

        void onJoinedWaitingList();

        void showWaitingList();

        void refreshApplyInfo();

        void refreshWaitingList();

        void showNetworkError();

        void onNetworkChanged();

        void showSocialUnavailable();

        void enterAnchorRoom(int position);

        void showWantLink();

        void hideWantLink();

        void showSocialTools();

        void hideSocialTools();

        /**
         * Takes both the unread count and the effect state in one call, so the more button is
         * drawn from both at once.
         */
        void updateMoreButton(int unreadCount, boolean effectOpen);

        void showEffectPanel();

        void onEffectOpened();

        void onEffectClosed();
    }
}
