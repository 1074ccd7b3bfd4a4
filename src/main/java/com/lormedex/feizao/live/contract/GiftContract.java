/*
 * Connects gift selection to sending. The presenter is told which room gift or fans gift was
 * picked, then sends to a target once or with a count, shows combo counts from LiveGiftNum
 * entries, and can clear its queue, report pending gifts and reset. As a LifecycleCallback it also
 * follows the GiftView lifecycle, and the view toggles the panel and shows a fans gift, room gift
 * and broadcast card together.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.fansmedal.model.LiveFansGift;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.live.model.LiveRoomGifts;

import java.util.List;

public interface GiftContract {

    interface GiftPresenter extends BasePresenter<GiftView>, LifecycleCallback<GiftView> {

        void onRoomGiftSelected(LiveRoomGifts liveRoomGifts);
        void onFansGiftSelected(LiveFansGift liveFansGift);
        void sendGift(String target);
        void sendGiftWithCount(String target,int count);
        void showGiftNums(List<LiveGiftNum> nums); //显示礼物连击数目
        void loadGifts();
        void setGiftEnabled(boolean enabled);
        void clearGiftQueue();
        boolean hasPendingGift();
        void resetGiftState();

    }

    interface GiftView extends Releasable {

        void setGiftPanelVisible(boolean visible);
        boolean isGiftPanelShown();
        void refreshGifts();
        void showGiftDetails(LiveFansGift liveFansGift, LiveRoomGifts liveRoomGift,LiveBroadcastCard broadcastCard);

    }
}
