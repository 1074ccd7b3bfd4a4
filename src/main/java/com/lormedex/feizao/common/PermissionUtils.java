/*
 * Checks and requests Android runtime permissions, and probes whether the microphone can be
 * opened. hasPermissions accepts a permission only when both the runtime grant and its app-op
 * allow it. checkAndRequestPermissions builds on that check and asks the user only when it fails.
 * Callers pass the REQUEST_CODE constants so the result callback can tell requests apart.
 */
package com.lormedex.feizao.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;

public class PermissionUtils {

    /**
     * Permission request code
     */
    public static final int REQUEST_CODE_AUDIO = 0x1001;
    public static final int REQUEST_CODE_CAMERA = 0x1002;
    public static final int REQUEST_CODE_STORAGE = 0x1003;
    public static final int REQUEST_CODE_LOCATION = 0x1004;
    public static final int REQUEST_CODE_CONTACTS = 0x1005;

    public static final String[] AV_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    /**
     * Check the specified permission.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list passes. The first permission that fails either check ends the loop with
        // false.
        for (String permission : permissions) {
            if (!(hasPermission(context, permission) && isOpAllowed(context, permission)))
                return false;
        }

        return true;
    }

    /**
     * Check the specified permission.
     */
    private static boolean hasPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request the specified permissions.
     */
    @TargetApi(23)
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Activity.requestPermissions exists only from API 23, hence the annotation. The answer
        // arrives later in the activity's onRequestPermissionsResult with this request code.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Returns the state from before any request. False means a request was just issued, so the
     * caller should wait for the callback.
     */
    public static boolean checkAndRequestPermissions(Activity activity, int requestCode, String... permissions) {
        boolean result = hasPermissions(activity, permissions);
        if (!result) {
            requestPermissions(activity, requestCode, permissions);
        }
        return result;
    }

    /**
     * hasPermissions calls this with one permission. With several, it returns true as soon as any
     * one op is allowed.
     */
    private static boolean isOpAllowed(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            if (AppOpsManagerCompat.noteProxyOp(
                    context,
                    AppOpsManagerCompat.permissionToOp(permission),
                    context.getPackageName()) == AppOpsManagerCompat.MODE_ALLOWED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否有麦克风被占用的情况
     *
     * @return true 表示麦克风可用，false表示被其他APP占用
     */
    public static boolean isMicrophoneAvailable() {
        boolean available = false;
        try {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT));
            // 开始录制
            record.startRecording();
            // 未能开始录音，麦克风被占用
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            } else {
                record.release();
                available = true;
            }
        } catch (Exception e) {
        }
        return available;
    }
}
