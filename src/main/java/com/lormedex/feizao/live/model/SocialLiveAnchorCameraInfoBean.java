/*
 * Holds one anchor camera slot in a social live room. The Gson-mapped fields describe the anchor
 * in that slot, and the unannotated flags track how the slot is shown. generateEmptyBean builds a
 * vacant slot for a given position. Equality and hashing both go only through mid, so set and list
 * lookups match beans by mid alone.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

public class SocialLiveAnchorCameraInfoBean {
    @SerializedName("nickname")public String nickname;
    @SerializedName("mid")public String mid;
    @SerializedName("modSex")public int modSex;
    /**
     * The JSON key userHeadPic fills headPic, so the Java name and the wire name differ here.
     */
    @SerializedName("userHeadPic")public String headPic;
    @SerializedName("modHeadPic")public String modHeadPic;
    @SerializedName("position")public int position;
    @SerializedName("earnCoin")public String earnCoin;
    @SerializedName("streamId")public String streamId;
    @SerializedName("totalScore")public int totalScore;
    @SerializedName("totalRankType")public int totalRankType;
    @SerializedName("sex")public int sex;
    @SerializedName("isOpenVoice")public boolean isOpenVoice;
    @SerializedName("eType")public int eType;
    public boolean isLock;
    public boolean isPlaying = true;
    public boolean isLast = false;
    public boolean isFirst = false;
    public boolean isOver = false;
    public boolean isTalking;
    public boolean disable;
    /**
     * Returns a vacant slot at pos. headPic, mid and earnCoin are set to empty strings rather than
     * left null, and isPlaying is turned off, unlike its true default.
     */
    public static SocialLiveAnchorCameraInfoBean generateEmptyBean(int pos){
        SocialLiveAnchorCameraInfoBean bean = new SocialLiveAnchorCameraInfoBean();
        bean.position = pos;
        bean.headPic = "";
        bean.mid = "";
        bean.earnCoin = "";
        bean.isPlaying = false;
        bean.isLock = false;
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SocialLiveAnchorCameraInfoBean bean = (SocialLiveAnchorCameraInfoBean) o;

        // Only mid is compared, so two beans for the same anchor at different positions are equal.
        return mid.equals(bean.mid);
    }

    @Override
    public int hashCode() {
        return mid.hashCode();
    }

    @Override
    public String toString() {
        return "SocialLiveAnchorCameraInfoBean{" +
                "nickname='" + nickname + '\'' +
                ", mid='" + mid + '\'' +
                ", modSex=" + modSex +
                ", headPic='" + headPic + '\'' +
                ", modHeadPic='" + modHeadPic + '\'' +
                ", position=" + position +
                ", earnCoin='" + earnCoin + '\'' +
                ", streamId='" + streamId + '\'' +
                ", totalScore=" + totalScore +
                ", totalRankType=" + totalRankType +
                ", sex=" + sex +
                ", eType=" + eType +
                ", isOpenVoice=" + isOpenVoice +
                ", isLock=" + isLock +
                ", isPlaying=" + isPlaying +
                ", isLast=" + isLast +
                ", isFirst=" + isFirst +
                ", isOver=" + isOver +
                ", isTalking=" + isTalking +
                ", disable=" + disable +
                '}';
    }
}
