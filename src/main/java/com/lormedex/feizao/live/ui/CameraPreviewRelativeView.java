/*
 * Routes touches on this RelativeLayout to a CameraPreviewCallback: each event goes to
 * onScreenTouch and through a GestureDetector whose fling handler reports the horizontal distance.
 * Without a listener it acts as a plain RelativeLayout.
 */
package com.lormedex.feizao.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 直播画面的根布局：把屏幕上的触摸和滑动距离交给 CameraPreviewCallback
 */
public class CameraPreviewRelativeView extends RelativeLayout {

    private CameraPreviewCallback listener;
    private final GestureDetector gestureDetector;

    public CameraPreviewRelativeView(Context context) {
        this(context, null);
    }

    public CameraPreviewRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Distance is end x minus start x, e.g. a fling from x 300 to x 100 gives -200; a
                // null e1 leaves the fling unhandled.
                return e1 != null && listener != null && listener.onFlingDistance(e2.getX() - e1.getX());
            }
        });
    }

    public void setListener(CameraPreviewCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // Runs on its own line so the detector sees every event, even when onScreenTouch returns
        // true and short-circuits the return below.
        boolean flung = gestureDetector.onTouchEvent(event);
        return listener.onScreenTouch(event) || flung || super.onTouchEvent(event);
    }

    public interface CameraPreviewCallback {

        boolean onScreenTouch(MotionEvent event);

        boolean onFlingDistance(float distance);
    }
}
