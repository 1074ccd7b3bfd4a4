/*
 * Network request with one int field, isNew, sent under the JSON key "new".
 */
package com.lormedex.feizao.common.api.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class SwitchRequest extends NetworkRequest {

    @SerializedName("new")
    public int isNew;
}
