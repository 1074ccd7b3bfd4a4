package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * PK开始
 */
public class OnPKStart {

    public String pkId;//pk id  收到后退出pk页面，调用取断流接口
    public int pkTime;//pk时间
    public int pkCard;//pk所需星钻
    public String headPic;//头像
    public String otherUrl;//对方封面
    public String topic;//主题
    /**
     * The JSON key is "playUrlFlv". OnPKEnd maps the same key onto its playUrl.
     */
    @SerializedName("playUrlFlv")
    public String playUrl;//流地址
    // pk 对方的信息
    public String otherRid;//pk 对方的roomId
    public String otherPic;//pk 对方的封面
    public String otherNickname;//pk 对方的昵称

}
