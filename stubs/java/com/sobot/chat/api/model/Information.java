// Stand-in for the Sobot customer-service SDK's session info (com.sobot.chat.api.model.Information):
// who asks, with which app key, to which skill set.
package com.sobot.chat.api.model;

/**
 * Only appkey and uname have getters in this stub; the SDK's Information has getters for its other
 * fields too.
 */
public class Information {

    private String appkey;
    private String uid;
    private String uname;
    private String tel;
    private String skillSetId;
    private boolean artificialIntelligence;
    private boolean useVoice;
    private int initModeType;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setSkillSetId(String skillSetId) {
        this.skillSetId = skillSetId;
    }

    public void setArtificialIntelligence(boolean artificialIntelligence) {
        this.artificialIntelligence = artificialIntelligence;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }
}
