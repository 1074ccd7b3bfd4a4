/*
 * Keeps the local coin balance, user level and gift panel in step with pushed live-room messages
 * and gift-panel EventBus events. It inherits lifecycle wiring from BaseSocialLiveUserPresenter
 * with the anchor flag false, extends ON_CREATE and ON_DESTROY to register and unregister five
 * MessageCenter types, and installs itself as the view's presenter. Coin changes go through
 * deductCoin, which rewrites UserInfoConfig's coin string and clears the view's gift queue, while
 * showGiftDetails caches the broadcast card that barrage type 8 consumes.
 */
package com.lormedex.feizao.live.presenter;

import android.text.TextUtils;

import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.model.LiveFansGift;
import com.lormedex.feizao.live.contract.GiftContract;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.OnAccountChange;
import com.lormedex.feizao.live.model.OnNewBulletBarrageBean;
import com.lormedex.feizao.live.model.OnSendSocialGiftBean;
import com.lormedex.feizao.live.model.OnUserLevelIncreasBean;
import com.lormedex.feizao.live.model.UserLevelUpBean;
import com.lormedex.feizao.live.model.event.GiftPanelConsumeBalanceEvent;
import com.lormedex.feizao.live.model.event.GiftPanelRefreshBalanceEvent;
import com.lormedex.feizao.live.model.event.UserLevelChangeEvent;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.model.ResultBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;

public class LiveGiftPresenter extends BaseSocialLiveUserPresenter implements GiftContract.GiftView, MessageListener {

    private GiftContract.GiftPresenter view;

    /**
     * The view doubles as the lifecycle host for the base class, so this presenter observes its
     * lifecycle from construction.
     */
    public LiveGiftPresenter(GiftContract.GiftPresenter view, String liveId) {
        super(view, liveId, false);
        this.view = view;
        this.view.setPresenter(this);
    }

    private static final String[] messageTypes = new String[]{
            "onSendGift",
            "onNewBulletBarrage",
            "onAccountChange",
            "onUserLevelIncrease",
            "onUserLevelUp",

    };

    /**
     * Super runs first, so EventBus registration comes before MessageCenter registration;
     * onDestroy likewise unregisters EventBus first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MessageCenter.getInstance().register(messageTypes, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().unregister(messageTypes, this);
    }

    @Override
    public void release() {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftPanelRefreshBalanceEvent refreshBalanceEvent) {
        view.clearGiftQueue();
    }

    /**
     * A consume event deducts its amount the same way a paid gift does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftPanelConsumeBalanceEvent refreshConsumeBalance) {
        deductCoin(refreshConsumeBalance.getConsume());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserLevelChangeEvent userLevelChangeEvent) {
        view.loadGifts();
    }

    /**
     * Reads and clears the flag set by setGiftPanelVisible, so only the first call after the panel
     * is shown returns true: setGiftPanelVisible(true) followed by two calls yields true, then
     * false.
     */
    @Override
    public boolean isGiftPanelShown() {
        boolean isGiftRefresh = hasPendingRefresh;
        hasPendingRefresh = false;
        return isGiftRefresh;
    }

    @Override
    public void onMessage(Message2 msg) {
        if (null != msg && null != msg.body) {
            if ("onSendGift".equals(msg.type)) {
                //背包赠送礼物和购买一样都是走礼物这里的逻辑
                if (msg.body instanceof ResultBean) {
                    ResultBean<OnSendSocialGiftBean> bean = (ResultBean<OnSendSocialGiftBean>) msg.body;
                    OnSendSocialGiftBean socialGiftBean = bean.data;
                    // An empty pkgItemsetId marks a purchased gift, which deducts its cost only
                    // when the current user sent it; a package gift never changes coins here and
                    // is passed to sendGiftWithCount whoever sent it.
                    if (TextUtils.isEmpty(socialGiftBean.pkgItemsetId)) {//非背包礼物操作
                        if (socialGiftBean.fromUid.equals(UserInfoConfig.getInstance().id)) {
                            StatLogger.getInstance().logEvent("SendGiftSuccessful");
                            deductCoin(socialGiftBean.cost);
                        }
                    } else {//背包赠送礼物操作
                        if (socialGiftBean.fromUid.equals(UserInfoConfig.getInstance().id)) {
                            StatLogger.getInstance().logEvent("SendGiftSuccessful");
                        }
                        view.sendGiftWithCount(socialGiftBean.pkgItemsetId, socialGiftBean.num);
                    }
                } else if(msg.body instanceof Result) {
                    Result resultBean = (Result) msg.body;
                    view.sendGift(resultBean.msg);
                }
            } else if ("onAccountChange".equals(msg.type)) {
                ResultBean<OnAccountChange> bean = (ResultBean<OnAccountChange>) msg.body;
                // The pushed coin value replaces the local balance instead of adjusting it, and
                // only for the current user.
                if (UserInfoConfig.getInstance().id.equals(bean.data.uid)) {
                    UserInfoConfig.getInstance().updateCoin(bean.data.coin);
                    view.clearGiftQueue();
                }
            } else if ("onNewBulletBarrage".equals(msg.type)) {
                ResultBean<OnNewBulletBarrageBean> resultBean = (ResultBean<OnNewBulletBarrageBean>) msg.body;
                OnNewBulletBarrageBean barrageBean = resultBean.data;
                String userId = UserInfoConfig.getInstance().id;
                // btype 1 charges the sender and btype 2 charges the user in openUid. btype 8
                // spends a cached broadcast card first: with cardNum 2 a send drops it to 1 and
                // costs nothing, and at 0 the card price is deducted. With no cached card, or any
                // other btype, nothing changes.
                switch (barrageBean.btype) {
                    case 1:
                        if (barrageBean.uid.equals(userId)) {
                            deductCoin(barrageBean.cost);
                        }
                        break;
                    case 2:
                        if (userId.equals(barrageBean.openUid)) {
                            deductCoin(barrageBean.cost);
                        }
                        break;
                    case 8:
                        if (barrageBean.uid.equals(userId) && null != broadcastCard) {
                            if (broadcastCard.cardNum > 0) {
                                broadcastCard.cardNum--;
                            } else {
                                deductCoin(broadcastCard.price + "");
                            }
                        }
                        break;
                }
            } else if ("onUserLevelIncrease".equals(msg.type)) {
                // Any exception from the cast, the data read or loadGifts is swallowed, so a
                // malformed body is silently skipped.
                try {
                    ResultBean<OnUserLevelIncreasBean> result = (ResultBean<OnUserLevelIncreasBean>) msg.body;
                    int level = result.data.level;
                    //更新level
                    UserInfoConfig.getInstance().level = level;
                    view.loadGifts();
                } catch (Exception e) {

                }
            } else if ("onUserLevelUp".equals(msg.type)) {
                // Same level update and gift reload as onUserLevelIncrease, but exceptions here
                // are not caught.
                ResultBean<UserLevelUpBean> result = (ResultBean<UserLevelUpBean>) msg.body;
                int level = result.data.level;
                //更新level
                UserInfoConfig.getInstance().level = level;
                view.loadGifts();
            }
        }
    }

    /**
     * Both values are decimal strings parsed as long, so a non-numeric one throws
     * NumberFormatException: a balance of "500" and a coin of "120" store "380". The gift queue is
     * cleared after each deduction.
     */
    private void deductCoin(String coin) {
        long newCoinCount = Long.parseLong(UserInfoConfig.getInstance().coin);
        newCoinCount -= Long.valueOf(coin);
        UserInfoConfig.getInstance().updateCoin(newCoinCount + "");
        view.clearGiftQueue();
    }

    private LiveFansGift fansGift;

    private LiveRoomGifts roomGifts;

    private LiveBroadcastCard broadcastCard;
    /**
     * Set by setGiftPanelVisible and consumed by isGiftPanelShown.
     */
    private boolean hasPendingRefresh;

    @Override
    public void showGiftDetails(LiveFansGift fansGift, LiveRoomGifts roomGifts, LiveBroadcastCard card) {
        // Each argument is applied only when non-null, so a null keeps the previously cached card,
        // room gifts or fans gift.
        if (null != card) {
            this.broadcastCard = card;
        }
        if (null != roomGifts) {
            this.roomGifts = roomGifts;
            view.showGiftNums(this.roomGifts.giftSendItem);
            view.onRoomGiftSelected(this.roomGifts);
        }

        if (null != fansGift) {
            this.fansGift = fansGift;
            view.onFansGiftSelected(this.fansGift);
        }

    }

    @Override
    public void setGiftPanelVisible(boolean visible) {

        hasPendingRefresh = visible;

        view.setGiftEnabled(visible);

        // A pending gift is reset on every visibility change, whether the panel opens or closes.
        if (view.hasPendingGift()) {
            view.resetGiftState();
        }
    }

    @Override
    public void refreshGifts() {
        view.clearGiftQueue();
    }
}
