// Stand-in for the YouMe voice engine manager (com.youme.voiceengine.mgr.YouMeManager): keeps the
// application context the engine works in.
package com.youme.voiceengine.mgr;

import android.content.Context;

public final class YouMeManager {

    private static Context context;

    private YouMeManager() {
    }

    public static void Init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
