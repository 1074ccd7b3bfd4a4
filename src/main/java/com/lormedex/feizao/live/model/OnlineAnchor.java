/*
 * Anchor-online notice with head picture, nickname taken from the "nickname" key, an int time and
 * an id.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * 主播在线
 */
public class OnlineAnchor {
    public String headPic;
    @SerializedName("nickname")
    public String nickName;
    public int time;
    public String mid;
}
