package com.lormedex.feizao.common;

/**
 * H5 页面的路径，页面在 UrlConfig 的 H5 地址下
 */
public class WebConstants {

    /** 粉丝勋章说明页 */
    public static final String FANS_MEDAL_DESC_URL = "/h5/fansMedalDesc";

    /** 红包页面（完整地址的前缀，其下的页面显示红包说明按钮） */
    public static final String REDPACKET_WEB_URL = UrlConfig.getUrl("/h5/redPacket");

    /** 新用户福利页 */
    public static final String NEW_USER_WELFARE = "/h5/newUserWelfare";

    /** 红包说明页 */
    public static final String RED_PACKET_HELP_URL = "/h5/redPacketHelp";

    /**
     * H5 页面的完整地址，path 以 "/" 开头
     */
    public static String getWebUrl(String path) {
        return UrlConfig.getUrl(path);
    }
}
