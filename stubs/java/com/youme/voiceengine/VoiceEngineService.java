// Stand-in for the YouMe voice engine service (com.youme.voiceengine.VoiceEngineService): the
// service the app starts to host the engine; the stand-in engine needs nothing from it.
package com.youme.voiceengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VoiceEngineService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
