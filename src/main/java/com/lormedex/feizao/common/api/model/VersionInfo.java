/*
 * Gson model of a version-check result. The JSON key "new" maps to the String isNew, and code is a
 * boxed Integer, so it stays null when absent.
 */
package com.lormedex.feizao.common.api.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {
    /**
     * 版本名
     */
    @SerializedName("version")
    public String version;

    /**
     * 版本号
     */
    @SerializedName("code")
    public Integer code;

    /**
     * 是否有新版本
     */
    @SerializedName("new")
    public String isNew;

    /**
     * 下载地址
     */
    @SerializedName("url")
    public String url;

    @SerializedName("type")
    public String type;
}
