/*
 * Feedback upload request. The text fields content, uid and deviceId, and the int fileType sent
 * under the key "type", are named through Gson. The file field instead carries PartName "file" and
 * ContentType text/plain annotations from the network layer, so it is described as a separate
 * upload part rather than a named JSON value.
 */
package com.lormedex.feizao.common.api.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.NetworkRequest;

public class FeedbackRequest extends NetworkRequest {

    /**
     * 描述信息
     */
    @SerializedName("content")
    public String content;

    /**
     * uid
     */
    @SerializedName("uid")
    public String uid;

    /**
     * 设备唯一标识
     */
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * 类型
     */
    @SerializedName("type")
    public int fileType;

    /**
     * 上传的文件
     */
    @ContentType(value = "text/plain")
    @PartName(value = "file")
    public File file;
}
