// Stand-in for the Zego LiveRoom SDK's stream entity (com.zego.zegoliveroom.entity.ZegoStreamInfo).
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
}
