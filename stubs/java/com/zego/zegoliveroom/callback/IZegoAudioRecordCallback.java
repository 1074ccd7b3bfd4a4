// Stand-in for the Zego LiveRoom SDK's audio record callback (com.zego.zegoliveroom.callback).
package com.zego.zegoliveroom.callback;

public interface IZegoAudioRecordCallback {
    void onAudioRecordCallback(byte[] data, int dataLen, int sampleRate, int numChannels);
}
