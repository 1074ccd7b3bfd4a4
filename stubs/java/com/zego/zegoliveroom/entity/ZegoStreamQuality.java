// Stand-in for the Zego LiveRoom SDK's stream quality entity (com.zego.zegoliveroom.entity.ZegoStreamQuality).
package com.zego.zegoliveroom.entity;

public class ZegoStreamQuality {
    public double videoFPS;
    public double videoBitrate;
    public int rtt;
    public int pktLostRate;
}
