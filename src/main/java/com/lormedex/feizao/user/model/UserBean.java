/*
 * Gson maps each user in the reply onto these public fields. An absent isAttention or verified
 * stays false.
 */
package com.lormedex.feizao.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 关注/粉丝列表里的一个用户
 */
public class UserBean {
    @SerializedName("id")
    public String id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("signature")
    public String signature;
    /**
     * 我是否关注了他；关注或取消关注成功后在本地改写
     */
    @SerializedName("isAttention")
    public boolean isAttention;
    /**
     * 是否认证（显示加 V）
     */
    @SerializedName("verified")
    public boolean verified;
}
