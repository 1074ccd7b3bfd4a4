/*
 * Switches the voice-call stream to the loudspeaker at full volume and back. enableSpeaker saves
 * the current voice-call volume in a static field before raising it, and disableSpeaker restores
 * that value, so they belong in that order. The saved volume is shared by all callers. Errors from
 * the audio service are logged and swallowed.
 */
package com.lormedex.feizao.common;

import android.content.Context;
import android.media.AudioManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 扬声器
 */
public class SpeakerUtils {

    private static int savedVolume = 0;

    /**
     * 开启扬声器
     *
     * @param context
     */
    public static void enableSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);

            // Saved on every call, even when the speaker is already on, so a second enable
            // overwrites the earlier value with the current level.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 关闭扬声器
     *
     * @param context
     */
    public static void disableSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Restores the volume only when the speaker is on. Before any enable call, savedVolume
            // is still 0.
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


}
