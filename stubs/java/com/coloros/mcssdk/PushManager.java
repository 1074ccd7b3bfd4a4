// Stand-in for OPPO/ColorOS push SDK's PushManager (com.coloros.mcssdk): system push is supported
// only where the ColorOS push service app is installed.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class PushManager {
    private static final String MCS_PACKAGE = "com.coloros.mcs";

    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MCS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
