package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * PK 结果
 */
public class OnPKResult {
    /**
     * winner is a String, so compare it with this constant using equals.
     */
    public static final String RESULT_DRAW = "0";
    // 返回的是 0：和局， 1： 我赢 2：对方赢
    public String winner;
    public String punish;//是否有惩罚 0或者1
    @SerializedName("punish_pic")
    public String punishPic;//图片地址
    @SerializedName("show_punish")
    public boolean showPunish;//是否是主播
}
