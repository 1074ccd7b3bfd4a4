/*
 * Slides all children sideways together by translationX. Touches are handled only while scrolling
 * is enabled and after attachToActivity has set an activity. A release snaps the children to 0 or
 * to the full width. isSwipedOut and the listener change only when a release crosses a third of
 * the width.
 */
package com.lormedex.feizao.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 直播间清屏布局：向右滑动把上层内容移出屏幕（清屏），向左滑回
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * 上层内容已移出屏幕
     */
    public boolean isSwipedOut;

    /**
     * Used only as a gate: touches are ignored while it is null.
     */
    private Activity activity;
    private boolean scrollEnable = true;
    private ModeChangedListener modeChangedListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    public void setModeChangedLinstener(ModeChangedListener listener) {
        modeChangedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnable || activity == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Re-evaluated on every move, so a drag starts once the horizontal distance
                // exceeds both the slop and the vertical distance.
                dragging = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When no child has taken the touch, events arrive here directly. The intercept check is
        // reused to record the down point and to detect a drag.
        if (!dragging && !onInterceptTouchEvent(event)) {
            boolean handled = super.onTouchEvent(event);
            // Claiming the down event while swiped out keeps later moves coming here, where they
            // can start a drag back.
            return handled || (event.getActionMasked() == MotionEvent.ACTION_DOWN && isSwipedOut && scrollEnable && activity != null);
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped to [0, width]. On a 1080 wide layout, a swiped-in drag of dx 300 gives
                // 300, and a swiped-out drag of dx 300 stays at 1080.
                float offset = Math.max(0, Math.min(getWidth(), (isSwipedOut ? getWidth() : 0) + dx));
                moveContent(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On a 1080 wide layout, going out from the swiped-in state needs dx over 360.
                // When swiped out, dx -400 comes back in and dx -300 stays out.
                boolean out = isSwipedOut ? dx > -getWidth() / 3f : dx > getWidth() / 3f;
                moveContent(out ? getWidth() : 0);
                if (out != isSwipedOut) {
                    isSwipedOut = out;
                    if (modeChangedListener != null) {
                        modeChangedListener.onModeChanged(out);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Moves every child, not only the top one. Setting isSwipedOut directly moves nothing.
     */
    private void moveContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(offset);
        }
    }

    public interface ModeChangedListener {

        void onModeChanged(boolean swipedOut);
    }
}
