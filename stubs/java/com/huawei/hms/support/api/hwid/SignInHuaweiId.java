// Stand-in for Huawei HMS's SignInHuaweiId (com.huawei.hms.support.api.hwid): the identity that a
// Huawei ID sign-in answers with.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String uid;
    private final String openId;
    private final String accessToken;
    private final String displayName;
    private final String photoUrl;
    private final int gender;

    public SignInHuaweiId(String uid, String openId, String accessToken, String displayName, String photoUrl, int gender) {
        this.uid = uid;
        this.openId = openId;
        this.accessToken = accessToken;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.gender = gender;
    }

    public String getUid() {
        return uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getGender() {
        return gender;
    }
}
