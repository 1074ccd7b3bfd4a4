/*
 * Value object for a seat voice-open event, with equality and hashing over member id and seat
 * position. The getClass check makes it never equal to a close event, even when both fields match.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSocialRoomOpenVoice {
    @SerializedName("mid")
    public String mid;
    @SerializedName("position")
    public int position;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OnSocialRoomOpenVoice oOnOpenVoice = (OnSocialRoomOpenVoice) o;

        if (position != oOnOpenVoice.position) return false;
        return mid != null ? mid.equals(oOnOpenVoice.mid) : oOnOpenVoice.mid == null;

    }

    @Override
    public int hashCode() {
        int result = mid != null ? mid.hashCode() : 0;
        // For example, the hash is mid.hashCode() * 31 + position. A null mid contributes 0, so
        // position 2 alone gives 2.
        result = 31 * result + position;
        return result;
    }
}
