// Stand-in for the Tencent LiteAV SDK base (com.tencent.rtmp.TXLiveBase).
package com.tencent.rtmp;

public final class TXLiveBase {

    private TXLiveBase() {
    }

    public static String getSDKVersionStr() {
        return "stand-in";
    }
}
