/*
 * Carries the profile fields to change as a NetworkRequest: headPic is tagged as an image file
 * part, and the rest go by their JSON names.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.NetworkRequest;

public class ModifyUserInfoRequest extends NetworkRequest {

    @PartName("headPic")
    @ContentType("image/*")
    public File headPic;    //头像
    @SerializedName("desc")
    public String desc;     //个性签名
    @SerializedName("nickname")
    public String nickname; //昵称
    /**
     * Because this is a primitive it holds 0 unless set, whereas the string fields stay null.
     */
    @SerializedName("sex")
    public int sex;         //性别
    @SerializedName("birthday")
    public String birthday; //生日

}
