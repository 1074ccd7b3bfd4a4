/*
 * A ScrollView whose scrolling can be switched off at runtime. While disabled it does not
 * intercept touches from its children and refuses the ACTION_DOWN that starts a gesture, so no
 * drag can begin.
 */
package com.lormedex.feizao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 通过setScrollEnabled方法控制是否接收滚动事件
 */
class LockableScrollView extends ScrollView {

    private boolean scrollEnabled = true;

    public LockableScrollView(Context ctx) {
        super(ctx);
    }

    public LockableScrollView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is gated, and refusing it means the view receives no later events of
        // that gesture. Other actions pass straight through, so a gesture that is already under
        // way keeps scrolling even if scrolling is disabled midway.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return scrollEnabled && super.onTouchEvent(ev);

            default:
                return super.onTouchEvent(ev);
        }
    }

    // 禁止滚动时不拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

}
