package com.lormedex.feizao.social.model;

import com.google.gson.annotations.SerializedName;

/**
 * 修改资料、标签或相册后的结果
 */
public class SocialEditResult {

    /**
     * 资料修改后的完整地址（如新头像），或完善资料的奖励说明
     */
    @SerializedName("full")
    public String full;
}
