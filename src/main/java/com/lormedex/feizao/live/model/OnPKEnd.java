/*
 * PK end payload that Gson fills. The JSON keys punish_pic, show_punish and playUrlFlv map to
 * renamed fields.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * pk 惩罚session
 */

public class OnPKEnd {
    /**
     * The type value that stands for surrender, out of the 1 to 3 range listed beside type.
     */
    public static final int TYPE_SURRENDER= 2;//认输
    public int type;//1：pk超时2：认输3：主播离开
    public String msg;//提示信息
    public String endMid;//惩罚id
    @SerializedName("punish_pic")
    public String punishPic;//图片地址
    @SerializedName("show_punish")
    public boolean showPunish;//是否显示惩罚弹框

    @SerializedName("playUrlFlv")
    public String playUrl;//流地址

}
