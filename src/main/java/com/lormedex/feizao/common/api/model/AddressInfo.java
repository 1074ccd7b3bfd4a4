/*
 * Gson model for a server address: addr is the server IP, and backList holds the backup IPs as one
 * string.
 */
package com.lormedex.feizao.common.api.model;

import com.google.gson.annotations.SerializedName;

public class AddressInfo {

    /**
     * 服务器IP地址
     */
    @SerializedName("addr")
    public String addr;

    /**
     * 后备IP列表
     */
    @SerializedName("backList")
    public String backList;
}
