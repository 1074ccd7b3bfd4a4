/*
 * Shows a small text overlay in the top-right corner above other apps, and removes it again. The
 * methods show and hide share the floatView field. show does nothing while a view is already up,
 * or from API 23 without overlay permission. hide does nothing when no view is up. The static
 * instance is set when show succeeds and cleared by hide, so other code reaches the showing window
 * through getInstance.
 */
package com.lormedex.feizao.ui.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lormedex.feizao.R;

/**
 * 悬浮窗：录屏直播切到后台时浮在其他应用上，提示直播还在进行，点击回到直播间
 */
public class FloatWindow {

    /**
     * This is assigned only after addView returns, so a failed add leaves the previous value.
     */
    private static FloatWindow instance;

    private TextView floatView;

    /**
     * 正在显示的悬浮窗，没有时为null
     */
    public static FloatWindow getInstance() {
        return instance;
    }

    public void show(final Activity activity) {
        if (floatView != null || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity))) {
            return;
        }
        floatView = new TextView(activity.getApplicationContext());
        floatView.setText(R.string.live_record_float);
        floatView.setBackgroundResource(R.color.black);
        floatView.setTextColor(0xFFFFFFFF);
        // A tap restarts the same activity class. REORDER_TO_FRONT brings an existing instance of
        // it to the front of its task instead of stacking another.
        floatView.setOnClickListener(v -> activity.startActivity(new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 and TYPE_PHONE is used before
        // that. FLAG_NOT_FOCUSABLE leaves key input to the windows beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        windowManager(activity).addView(floatView, params);
        instance = this;
    }

    public void hide(Activity activity) {
        if (floatView == null) {
            return;
        }
        windowManager(activity).removeView(floatView);
        // Clearing the view lets a later show build and add a fresh one.
        floatView = null;
        instance = null;
    }

    private static WindowManager windowManager(Activity activity) {
        return (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
