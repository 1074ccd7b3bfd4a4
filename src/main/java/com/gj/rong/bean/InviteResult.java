/*
 * Gson fills roomId from the invite response.
 */
package com.gj.rong.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请进入私密直播间的结果
 */
public class InviteResult {
    @SerializedName("roomId")
    public String roomId;
}
