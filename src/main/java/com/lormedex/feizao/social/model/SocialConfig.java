package com.lormedex.feizao.social.model;

import com.google.gson.annotations.SerializedName;

/**
 * 交友配置
 */
public class SocialConfig {
    /** 已上传头像 */
    @SerializedName("uploadHead")
    public boolean uploadHead;
    /** 已完善性别和生日 */
    @SerializedName("complete")
    public boolean complete;
    /** 语音聊天用户 */
    @SerializedName("chatUser")
    public boolean chatUser;
    /** 可以修改性别 */
    @SerializedName("editSex")
    public boolean editSex;
    /** 已设置标签 */
    @SerializedName("setTag")
    public boolean setTag;
    /** 女主播 */
    @SerializedName("womanModerator")
    public boolean womanModerator;
    /** 已授权展示给感兴趣的人 */
    @SerializedName("auth")
    public boolean auth;

}
