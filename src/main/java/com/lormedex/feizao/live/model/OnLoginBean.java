package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录回复消息接口实体类
 */
public class OnLoginBean {
    /**
     * Gson maps "uid", "nickname", "oln" and "lowkeyEnter" onto differently named fields below.
     * The SerializedName keys, not the field names, must match the wire.
     */
    public String[] medals;

    @SerializedName("uid")
    public String uId;//uid
    @SerializedName("nickname")
    public String nickName;//昵称
    public String cid;//cid
    public String sex;//性别
    public String headPic;//头像
    public int level;//财富等级
    public int moderatorLevel;//魅力等级
    public String androidMount;//坐骑icon
    public String androidSvgaMount;//坐骑安卓svg
    public String mountName;//坐骑名称
    public String mountId;//坐骑id
    public String guardType;//守护类型
    public boolean isGuard;//是否是守护
    public String familyMedal;//家族勋章
    public String mountAction;//坐骑进场文案
    public String fansMedal;//粉丝勋章，返回的是粉丝团的logo
    public int type; // 2:场控  0:普通用户
    public int guardTimeType; //0:月  1:年
    @SerializedName("oln")
    public int onlineNumber; //在线人数
    @SerializedName("lowkeyEnter")
    public String lowKeyEnter; //悄咪咪进入
    /**
     * Stays false when the key is absent.
     */
    public boolean useSkottie = false;//坐骑使用svg还是skottie

}
