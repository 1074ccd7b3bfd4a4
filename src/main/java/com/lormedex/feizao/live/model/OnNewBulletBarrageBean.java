package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

// 超级弹幕新协议
public class OnNewBulletBarrageBean {
    // 当前房间id
    @SerializedName("rid")
    public String rid;
    // 房间类型
    public int btype;
    // 消息类型(0:普通聊天消息 1:系统消息 2:主播消息 3:守护进场消息 4:分享消息 5:关注）
    public int type;
    // 用户id
    @SerializedName("uid")
    public String uid;
    // 用户名称
    @SerializedName("nickname")
    public String nickname;
    // 头像地址
    public String headPic;
    // 消息id
    @SerializedName("mid")
    public String mid;
    // 背景资源字段
    public String backgroundImg;
    // 背景资源key, 用户箱判断是否需要下载
    public String backgroundImgKey;
    //            基本格式 userType|频次|vip等级|财富等级|粉丝币消耗num（不足 1 元按 1 元算）累计 100 元|//如：10|1|1|1|4|
    public String payload;
    // 防刷屏逻辑旧弹幕中的payload
    public String oldPayload;
    // 跳转字段
    public String jumpKey;
    // 计费类型（0-毫秒，1-条数）
    public int timeType;
    //            消费兼容旧消费弹幕升级，默认1, 后续版本需要展示多少个币消耗这条弹幕
    public String cost;
    //            魅力等级
    public int moderatorLevel;
    //            当前财富等级
    public int level;
    //            守护类型
    public int guardType;
    //            是否是守护
    public String isGuard;
    //            是否是认证状态 t/f
    public String verified;
    //            开通守护uid
    public String openUid;
    //            开通守护类型
    public String openGuardType;
    //            开通守护天/年
    public String openTimeType;
    //            开通守护的头像
    public String openHeadPic;
}
