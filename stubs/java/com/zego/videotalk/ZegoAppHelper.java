// Stand-in for the Zego demo's app helper (com.zego.videotalk.ZegoAppHelper): holds the one
// ZegoLiveRoom of the app and makes the sign key for an app id. ZegoAppDelegate (same package) is
// the app's own and lives under src/main/java.
package com.zego.videotalk;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ZegoAppHelper {

    private static ZegoLiveRoom liveRoom;

    private ZegoAppHelper() {
    }

    public static synchronized ZegoLiveRoom getLiveRoom() {
        if (liveRoom == null) {
            liveRoom = new ZegoLiveRoom();
        }
        return liveRoom;
    }

    /** The 32-byte sign key of an app id: the SHA-256 digest of its decimal text. */
    public static byte[] requestSignKey(long appId) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(String.valueOf(appId).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a key as "0x..,0x.." hex bytes. */
    public static String convertSignKey2String(byte[] signKey) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < signKey.length; i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(String.format("0x%02x", signKey[i] & 0xff));
        }
        return text.toString();
    }

    /** Reads a key written by convertSignKey2String. */
    public static byte[] parseSignKeyFromString(String text) {
        String[] parts = text.split(",");
        byte[] signKey = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            signKey[i] = (byte) Integer.parseInt(parts[i].trim().substring(2), 16);
        }
        return signKey;
    }
}
