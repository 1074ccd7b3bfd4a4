/*
 * Request fields for one private message to uid: type names the kind of message, msg carries the
 * text and image carries a file.
 */
package com.gj.rong.net.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 发送私信请求（文字或图片）
 */
public class SendPrivateMsgRequest extends NetworkRequest {
    /**
     * 接收方uid
     */
    @SerializedName("uid")
    public String uid;
    /**
     * TxtMsg 或 ImgMsg
     */
    @SerializedName("type")
    public String type;
    @SerializedName("msg")
    public String msg;
    @SerializedName("image")
    public File image;
}
