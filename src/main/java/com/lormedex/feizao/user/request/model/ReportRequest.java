package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.NetworkRequest;

public class ReportRequest extends NetworkRequest {
    @SerializedName("type")
    public String type;
    /**
     * The Java name reportId differs from the serialized key id, so searches for either name find
     * only one side.
     */
    @SerializedName("id")
    public String reportId;
    @SerializedName("reason")
    public int reason;
    @ContentType(value = "image/*")
    @PartName(value = "pic")
    public File pic;
}
