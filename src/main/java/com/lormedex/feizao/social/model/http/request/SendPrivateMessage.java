/*
 * Carries one private message to toUid with its type and text. pic is annotated as an image part
 * rather than a serialized field.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 发私信：文字或图片
 */
public class SendPrivateMessage extends NetworkRequest {
    @SerializedName("type")
    public String type;
    @SerializedName("toUid")
    public String toUid;
    @SerializedName("message")
    public String message;
    @PartName("pic")
    @ContentType("image/*")
    public File pic;
}
