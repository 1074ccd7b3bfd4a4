/*
 * Holds a user's display profile for local storage. Each field has a setter, and uid alone has a
 * getter, which DbHelper uses as the storage key; the other fields reach storage when Gson
 * serialises the whole object.
 */
package com.lormedex.feizao.database.model;

/**
 * 本地保存的用户资料（用于展示）
 */
public class PersonInfo {
    private String uid;
    private String nickname;
    private String headPic;
    private String sex;
    private String level;
    private String moderatorLevel;
    private String verified;
    /**
     * Stays false until setAttention is called.
     */
    private boolean attention;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setModeratorLevel(String moderatorLevel) {
        this.moderatorLevel = moderatorLevel;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
