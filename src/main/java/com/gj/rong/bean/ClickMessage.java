/*
 * jumpType says which kind of event the object represents ("user", "room", "url",
 * "uploadUserHeaderPic" or "image" as posted by MessageViewHolder). It also decides which public
 * fields carry data: uid for user, roomId and isPrivate for room, url for url, and imgMessageUrl
 * for image.
 */
package com.gj.rong.bean;

/**
 * 点击私信消息中的头像、文字或图片时发出的消息
 **/

public class ClickMessage {


    public ClickMessage(@JumpType String jumpType) {
        this.jumpType = jumpType;
    }

    public ClickMessage(@JumpType String jumpType, String url, String uid, boolean isPrivate) {
        this.jumpType = jumpType;
        this.url = url;
        this.uid = uid;
        this.isPrivate = isPrivate;
    }

    public String url;
    public String uid;

    public String roomId;

    public boolean isPrivate;

    public String jumpType;

    public String imgMessageUrl;

    /**
     * Declares no members or allowed values, so it marks the parameter without restricting what
     * string is passed.
     */
    public @interface JumpType {
    }

    @Override
    public String toString() {
        return "ClickMessage{" +
                "url='" + url + '\'' +
                ", uid='" + uid + '\'' +
                ", isPrivate=" + isPrivate +
                ", jumpType='" + jumpType + '\'' +
                ", imgMessageUrl='" + imgMessageUrl + '\'' +
                '}';
    }
}
