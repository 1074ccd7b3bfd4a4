package com.lormedex.feizao.user.request.model;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.NetworkRequest;

public class ImageUploadRequest extends NetworkRequest {
    @ContentType(value = "image/*")
    @PartName(value = "pic")
    public File pic;
}
