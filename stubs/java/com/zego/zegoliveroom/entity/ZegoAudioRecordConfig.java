// Stand-in for the Zego LiveRoom SDK's audio record config (com.zego.zegoliveroom.entity.ZegoAudioRecordConfig).
package com.zego.zegoliveroom.entity;

public class ZegoAudioRecordConfig {
    public int mask;
    public int sampleRate;
    public int channels;
}
