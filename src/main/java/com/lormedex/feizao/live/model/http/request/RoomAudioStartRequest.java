package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Starts a voice room's scored session for socialDuration; the room's id travels in the url.
 */
public class RoomAudioStartRequest extends NetworkRequest {
    @SerializedName("socialDuration")
    public int socialDuration;
}
