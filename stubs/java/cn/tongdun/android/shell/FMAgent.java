// Stand-in for the TongDun anti-fraud SDK (cn.tongdun.android.shell.FMAgent): no TongDun service
// behind it. init takes the environment ("production" or "sandbox"); onEvent then answers the
// device's black box, made on this device: Base64 of "environment|SHA-256 hex of the device's
// Android id, build fingerprint and package|time in ms"; before init it answers null.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import cn.tongdun.android.shell.exception.FMException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FMAgent {

    private static String environment;

    private FMAgent() {
    }

    public static synchronized void init(Context context, String env) throws FMException {
        if (!"production".equals(env) && !"sandbox".equals(env)) {
            throw new FMException("unknown environment: " + env);
        }
        environment = env;
    }

    public static synchronized String onEvent(Context context) {
        if (environment == null) {
            return null;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + Build.FINGERPRINT + "|" + context.getPackageName();
        String blackBox = environment + "|" + sha256Hex(device) + "|" + System.currentTimeMillis();
        return Base64.encodeToString(blackBox.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
