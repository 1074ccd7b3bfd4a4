package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * A voice room's speech, as text, for moderation.
 */
public class AudioTxtRequest extends RoomInfoRequest {
    @SerializedName("audioTxt")
    public String audioTxt;
}
