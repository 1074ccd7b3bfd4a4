package com.lormedex.feizao.common;

/**
 * H5 页面与统计上报的地址。
 * <p>
 * H5 页面在后端的 H5 地址（ApiConfig.WEB_URL，登录 cookie 也同步在这个地址上）下，用 getUrl 拼出完整地址。
 * 统计上报发到统计主机（ApiConfig.EXCLUDED_HOST，系统属性 "feizao.statHost"）上与接口相同的端口：发往这个主机的
 * 请求不计时上报，所以上报本身不会再引起上报。没有设置统计主机时地址无效，上报请求直接失败，不上报。
 */
public class UrlConfig {

    /** 统计与性能上报 */
    public static final String REPORT_URL = "http://" + ApiConfig.EXCLUDED_HOST
            + ApiConfig.HOST.substring(ApiConfig.HOST.lastIndexOf(':')) + "/report";

    /** 绑定手机页 */
    public static final String URL_BIND_PHONE = "/h5/bindPhone";

    /** 用户协议页 */
    public static final String URL_USER_PROTOCOL = "/h5/userProtocol";

    /** 充值页（以支付类型 8 打开时，UrlActivity 换成原生充值页） */
    public static final String RECHARGE_URL = "/h5/rechargeApp";

    /** 粉丝勋章体系说明页 */
    public static final String FANS_SYSTEM = "/h5/fansSystem";

    /** 主播等级说明页 */
    public static final String ANCHOR_LEVEL = "/h5/anchorLevel";

    /** 主播的粉丝勋章页，后接主播 uid */
    public static final String FANS_BADGE = "/h5/fansBadge?uid=";

    /** 充值记录页 */
    public static final String URL_RECHARGE_RECORD = "/h5/rechargeRecord";

    /** 守护页，后接用户ID */
    public static final String GUARD_PAGE = "/h5/guard?uid=";

    /** 私信说明页（对方未开放私信时打开） */
    public static final String PRIVATE_MESSAGE_PAGE = "/h5/privateMessage";

    /** 语音聊天收费设置页 */
    public static final String VOICE_CHAT_FEE = "/h5/voiceChatFee";

    /** 语音聊天帮助页 */
    public static final String VOICE_CHAT_HELP = "/h5/voiceChatHelp";

    /** 我的页面的菜单页：收益、座驾、背包、等级、商城、红包、VIP中心 */
    public static final String URL_INCOME = "/h5/income";
    public static final String URL_CARS = "/h5/cars";
    public static final String URL_PROPS = "/h5/props";
    public static final String URL_LEVEL = "/h5/level";
    /**
     * Same path as STORE_PAGE, so both constants lead to one page.
     */
    public static final String URL_STORE = "/h5/store";
    public static final String URL_RED_PACKET = "/h5/redPacket";
    public static final String URL_VIP_CENTER = "/h5/vipCenter";

    /** 任务中心、邀请好友 */
    public static final String URL_TASK_CENTER = "/h5/taskCenter";
    public static final String URL_INVITE_FRIENDS = "/h5/inviteFriends";

    /** 主播开播协议（开播准备页） */
    public static final String AGREEMENT = "/h5/liveAgreement";

    /** 用户等级说明 */
    public static final String LEVEL_PAGE = "/h5/userLevel";

    /** 直播间规则 */
    public static final String URL_RULE = "/h5/liveRule";

    /** 直播间分享页（带主播 id） */
    public static final String LIVE_SHARE = "/h5/liveShare?mid=";

    /** 座驾体验券 */
    public static final String DRIVER_TICKET = "/h5/driverTicket";

    /** 一元成为粉丝 */
    public static final String ONE_YUAN_FANS_URL = "/h5/oneYuanFans";

    /** 商城 */
    public static final String STORE_PAGE = "/h5/store";

    /** 礼物商城 */
    public static final String GIFT_SHOP_PAGE = "/h5/giftShop";

    /**
     * H5 页面的完整地址，path 以 "/" 开头（可带参数）
     */
    public static String getUrl(String path) {
        return ApiConfig.WEB_URL + path;
    }
}
