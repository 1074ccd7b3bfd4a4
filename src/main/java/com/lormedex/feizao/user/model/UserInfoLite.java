package com.lormedex.feizao.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 按列取到的自己的部分资料
 */
public class UserInfoLite {
    /**
     * 余额
     */
    @SerializedName("coin")
    public String coin;
}
