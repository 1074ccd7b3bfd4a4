/*
 * Combines BasePresenter binding with the Reloadable, Dismissable and OnPositionListener roles, so
 * one presenter object loads and shows online anchors and room info, receives position events, and
 * can be reloaded or dismissed. The view sets follow state per target id and shows anchor details,
 * with followStatus as an int, or messages.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.listener.Dismissable;
import com.lormedex.feizao.listener.OnPositionListener;
import com.lormedex.feizao.listener.Reloadable;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnlineAnchor;

import java.util.List;

public interface OnlineAnchorContract {

    interface OnlineAnchorPresenter extends BasePresenter<OnlineAnchorView>, Reloadable, Dismissable, OnPositionListener {

        void showOnlineAnchors(List<OnlineAnchor> dataList);
        void showRoomInfo(LiveRoomInfoBean liveRoomInfoBean);
        void loadOnlineAnchors();

    }

    interface OnlineAnchorView extends Releasable {

        void setAnchorFollowed(String targetId,boolean followed);
        void showAnchorDetail(String nickname,String headImg,int followStatus);
        void showAnchorMessage(String message);

    }

}
