/*
 * Value object for a seat voice-close event, identified by member id and seat position. equals and
 * hashCode both use these two fields, so duplicate events for the same member and seat are equal
 * in sets and map keys.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSocialRoomCloseVoice {
    @SerializedName("mid")
    public String mid;
    @SerializedName("position")
    public int position;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OnSocialRoomCloseVoice oOnOpenVoice = (OnSocialRoomCloseVoice) o;

        // Positions are compared first. Two null mids count as equal.
        if (position != oOnOpenVoice.position) return false;
        return mid != null ? mid.equals(oOnOpenVoice.mid) : oOnOpenVoice.mid == null;

    }

    @Override
    public int hashCode() {
        // With a null mid and position 3, the hash is 0 * 31 + 3 = 3.
        int result = mid != null ? mid.hashCode() : 0;
        result = 31 * result + position;
        return result;
    }

    /**
     * Shows both identifying fields, which is enough to tell duplicate events apart in logs.
     */
    @Override
    public String toString() {
        return "OnSocialRoomCloseVoice{" +
                "mid='" + mid + '\'' +
                ", position=" + position +
                '}';
    }
}
