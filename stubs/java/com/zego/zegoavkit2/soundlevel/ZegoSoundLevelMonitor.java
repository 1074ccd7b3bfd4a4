// Stand-in for the Zego AVKit sound level monitor (com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor).
// The stand-in engine carries no audio, so there is no level to measure: it keeps whether it runs
// and its callback, and reports nothing.
package com.zego.zegoavkit2.soundlevel;

public final class ZegoSoundLevelMonitor {

    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private boolean started;
    private IZegoSoundLevelCallback callback;

    private ZegoSoundLevelMonitor() {
    }

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }
}
