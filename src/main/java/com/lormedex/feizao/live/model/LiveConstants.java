/*
 * Collects fixed gift type codes, a gift effect value, a layout ratio and system message type
 * strings.
 */
package com.lormedex.feizao.live.model;

/**
 * 直播相关的固定常量
 */
public class LiveConstants {
    /**
     * 公共礼物部分的常量
     **/
    public static final String COMMON_GIFT_TYPE_NORMAL = "0";
    public static final String COMMON_GIFT_TYPE_FREE = "1";
    public static final int COMMON_GIFT_EFFECT_CONSUME = 100;

    /**
     * 布局适配
     */
    public static final float COMMON_LIVE_ROOM_LOGO_RATE = 0.56F;

    /**
     * These three are static but not final, so any code can reassign them while the app runs.
     */
    public static String SYSTEM_MSG_TYPE_ROOM = "room";
    public static String SYSTEM_MSG_TYPE_PAGE = "url";
    public static String SYSTEM_MSG_TYPE_USER = "user";

}
