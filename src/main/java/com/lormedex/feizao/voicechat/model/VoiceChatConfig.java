/*
 * Plain data holder for voice chat settings: fees, free time, server address, match and edit
 * flags, display assets and the heartbeat interval. The constants name result codes. INFO_MAPPING
 * is a String while the others are ints, so each must be compared with a value of its own type.
 */
package com.lormedex.feizao.voicechat.model;

public class VoiceChatConfig {
    public static final String INFO_MAPPING = "302"; // 资料审核中mapping
    public static final int INFO_NOT_COMPLETED = 240;// 资料未完整
    public static final int NOT_SUFFICIENT_FUNDS = 201;// 余额不足
    public static final  int OFFLINE = 310;// 对方不在线
    public String yas;
    public int chatFee;
    public String unlockFee;
    public int freeChatTime;
    public String serverIp;
    public String serverPort;
    public boolean isMatch;
    public boolean needEdit;//需要填写资料
    public boolean canEditSex;//可以修改性别
    public String onlineCount;
    public int roomCd;
    public String effect; // 特效code
    public String bgImg; // 背景图片
    public String bgAnimation; // 背景图片动画code

    public int maxChatId;
    public int chatPingInterval; // 心跳检查间隔
    public boolean recommend;
    public boolean verified;
}
