/*
 * Keeps the room id, anchor id, name and picture, plus an anchor flag, in a single shared
 * instance. init creates that instance once, getLiveCommonInfoBean returns it, and onDestroy drops
 * it. Callers must run init before storing values, because the getter does not keep what it
 * creates.
 */
package com.lormedex.feizao.live.model;

/**
 * 直播间通用信息bean描述类
 *
 */
public class LiveCommonInfoBean {

    private static LiveCommonInfoBean mLiveCommonInfoBean;
    private String rid, anchorId, anchorName, anchorPic;
    private boolean isAnchor;

    private LiveCommonInfoBean() {

    }

    public static synchronized void init() {
        if (null == mLiveCommonInfoBean) {
            mLiveCommonInfoBean = new LiveCommonInfoBean();
        }
    }

    public static synchronized LiveCommonInfoBean getLiveCommonInfoBean() {
        // With no shared instance this returns a new blank object on every call and does not store
        // it, so values set on that object are lost after the call.
        return null == mLiveCommonInfoBean ? new LiveCommonInfoBean() : mLiveCommonInfoBean;
    }

    public static void onDestroy() {
        // After this, each getter call returns a fresh empty bean until init runs again.
        mLiveCommonInfoBean = null;
    }

    /**
     * Sets the four strings in one call; isAnchor keeps whatever value it had.
     */
    public void setDate(String rid, String anchorId, String anchorName, String anchorPic) {
        this.rid = rid;
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorPic = anchorPic;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorPic() {
        return anchorPic;
    }

    public void setAnchorPic(String anchorPic) {
        this.anchorPic = anchorPic;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }
}
