package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "type": "542",
 * "fromNickname": "...",
 * "cost": "60",
 * "pos": 1 	代表房间位置
 * "msg": "我得了一个礼物",
 * "fromUid": "...",
 * "time": "1491641113676",
 * "giftPic": "...",
 * "fromModeratorLevel": 0,
 * "guardType": 0,		用户守护类型 1为月 2为年
 * "level": 2,
 * "fromType": 1,
 * "moderatorLevel": 0,
 * "toFamilyMedal": "##家族称号",
 * "num": 1,
 * "costUser": {					高亮显示的用户，后续添加参数使用该字段
 * "handPic": "...",
 * "uid": "...",
 * "c": true
 * },
 * "modRank": {					本次查询最高魅力贡献值
 * "sCost": "80"
 * "maxMagPerPos":"10"          送到座位的礼物最高魅力贡献值
 * },
 * "awards": [{					横幅奖励，客户端不需要处理
 * "nickname": "...",
 * "awardType": 0,
 * "desc": "",
 * "num": 1,
 * "fromUid": ...,
 * "type": 0,
 * "id": 0
 * }],
 * "payload":"user_range|combo_range|receive_uid|amout"  receive_uid:定义收听礼物的编号，0全麦，1第一麦，2为第2麦，以此类推
 * }
 */
public class OnSendSocialGiftBean extends OnSendGifBean {

    /**
     * Boxed Integer, so null when "pos" is absent. Unboxing null throws.
     */
    @SerializedName("pos")
    public Integer pos; // 礼物位置, 下面有效

    // 下面为廊主、超管、会长赠送的时候才返回
    @SerializedName("costUser")
    public CostUser costUser;
    // 下面为廊主赠送的时候才返回
    @SerializedName("modRank")
    public ModRank modRank;

    /**
     * costUser and modRank stay null unless the sender's role sends them. needShow maps key "c"
     * and stays false when that key is absent.
     */
    public static class CostUser {
        @SerializedName("uid")
        public String uid;
        @SerializedName("headPic")
        public String headPic;
        // 是否需要闪烁头像
        @SerializedName("c")
        public boolean needShow;
    }

    /**
     * Only sCost is read from modRank, and it stays a string.
     */
    public static class ModRank {
        @SerializedName("sCost")
        public String sCost;
    }
}
