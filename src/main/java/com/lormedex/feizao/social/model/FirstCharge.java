/*
 * Holds the first-recharge promotion settings read through Gson: whether to show it, the link to
 * open, and an image prefix with separate image names for the live room, home page and entry
 * point.
 */
package com.lormedex.feizao.social.model;

import com.google.gson.annotations.SerializedName;

public class FirstCharge {

    @SerializedName("isShow")
    public boolean isShow;  //是否显示首冲
    @SerializedName("url")
    public String url;      //跳转链接
    @SerializedName("imagePrefix")
    public String imagePrefix;  //图标前缀
    @SerializedName("roomImageName")
    public String roomImageName;//直播间图标名
    @SerializedName("homeImageName")
    public String homeImageName;  //首页图标名
    @SerializedName("portalImageName")
    public String portalImageName;  //入口图标名

}
