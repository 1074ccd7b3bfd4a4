/*
 * NetworkRequest with one int field that Gson serializes under the key isOpenDirectPk.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class DirectPkRequest extends NetworkRequest {
    @SerializedName("isOpenDirectPk")
    public int isOpenDirectPk;
}
