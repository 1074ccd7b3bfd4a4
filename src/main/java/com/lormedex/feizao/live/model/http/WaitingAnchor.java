/*
 * An anchor entry read by Gson, whose identity rests on mid alone.
 */
package com.lormedex.feizao.live.model.http;

import com.google.gson.annotations.SerializedName;

public class WaitingAnchor {
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("mid")
    public String mid;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("userLevel")
    public int userLevel;
    @SerializedName("moderatorLevel")
    public int moderatorLevel;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WaitingAnchor that = (WaitingAnchor) o;

        // The comparison tolerates null: two anchors that both lack mid are equal, and hashCode
        // returns 0 for both, which keeps hashing consistent with equality.
        return mid != null ? mid.equals(that.mid) : that.mid == null;

    }

    @Override
    public int hashCode() {
        return mid != null ? mid.hashCode() : 0;
    }
}
