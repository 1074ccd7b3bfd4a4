/*
 * Receives a gift newly selected on a page, with that page's position.
 */
package com.lormedex.feizao.live.gift;

import com.lormedex.feizao.live.model.LiveGift;

public interface GiftSelectionListener {
    /**
     * 当某个分页上有新的礼物被选中时调用
     */
    void onGiftSelected(int pagerPosition, LiveGift gift);
}
