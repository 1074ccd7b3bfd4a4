/*
 * Receives a send request with the gift, receiver uid, receiver page index and count.
 */
package com.lormedex.feizao.live.gift;

import com.lormedex.feizao.live.model.LiveGift;

/**
 * 送礼回调
 */
public interface GiftSendCallback {
    void onSend(LiveGift gift, String receiverUid, int receiverPageIndex, int count);
}
