/*
 * Bundles the room's activity data: a ticket, a welfare box, a fans flag and time, a list of
 * activities and first recharge info.
 */
package com.lormedex.feizao.live.model;

import com.lormedex.feizao.live.model.http.WelfareBox;
import com.lormedex.feizao.social.model.FirstCharge;

import java.util.List;

/**
 * 直播间各种活动
 */
public class LiveRoomActivities {

    public LiveTicket ticket;
    public WelfareBox welfareBox;
    public boolean showFans;
    public int fansTime;
    public List<LiveRoomActivityBean> activityLists;
    public FirstCharge encourageFirstRechargeInfo;
}
