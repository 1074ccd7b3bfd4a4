/*
 * Sends sex and birthday as serialized text fields. The head picture file is annotated as an image
 * part named headPic instead of a serialized field.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 修改性别、生日和头像
 */
public class SocialEditInfoRequest extends NetworkRequest {
    @SerializedName("sex")
    public String sex;
    @SerializedName("birthday")
    public String birthday;
    @PartName("headPic")
    @ContentType("image/*")
    public File headPic;
}
