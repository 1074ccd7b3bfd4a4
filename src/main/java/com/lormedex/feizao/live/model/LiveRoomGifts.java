/*
 * Groups a room's gifts into three lists, plus the quantity choices offered when sending.
 */
package com.lormedex.feizao.live.model;

import java.util.List;

/**
 * A room's gift list (/roomV5/getGifts).
 */
public class LiveRoomGifts {
    public List<LiveGift> gifts;
    public List<LiveGift> guardGifts;
    public List<LiveGift> fansGifts;
    public List<LiveGiftNum> giftSendItem;
}
