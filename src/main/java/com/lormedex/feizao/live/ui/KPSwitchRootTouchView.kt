/*
 * Root layout that takes clearly vertical drags away from its children and forwards every event it
 * then handles to the child scrollPager. onInterceptTouchEvent records the down point and claims a
 * move only once it passes the slop tests. onTouchEvent then re-sends the first claimed event to
 * scrollPager as a synthetic ACTION_DOWN, so the pager starts a fresh gesture from there. The
 * mockActionDown field tracks that state until up or cancel. scrollPager is lateinit, so
 * onFinishInflate must run before any touch arrives.
 */
package com.lormedex.feizao.live.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import cn.dreamtobe.kpswitch.widget.KPSwitchRootRelativeLayout
import com.lormedex.feizao.R

class KPSwitchRootTouchView : KPSwitchRootRelativeLayout {

    private lateinit var scrollPager: VerticalScrollPager
    private var scrollSlop: Int = 0
    private var touchSlop: Int = 0

    private var downX = 0f
    private var downY = 0f

    constructor (context: Context) : this(context, null)

    /**
     * Paging slop is larger than touch slop, so the 60% paging test is usually the stricter gate.
     */
    constructor (context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val configuration = ViewConfiguration.get(context)
        scrollSlop = configuration.scaledPagingTouchSlop
        val configuration1 = ViewConfiguration.get(context)
        touchSlop = configuration1.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var done = false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Intercept only a clear vertical drag: y moved at least touchSlop, y at least 60%
                // of the paging slop (32px slop needs 19.2px), and |dx| <= |dy|.
                if (Math.abs(event.y - downY) < touchSlop) {
                    // 满足这个条件的时候是一个正常的action move事件
                } else if (Math.abs(event.y - downY) < scrollSlop * 0.6f) {
                    // 满足这个条件的时候是一个正常的action move事件
                } else if (Math.abs(event.x - downX) > Math.abs(event.y - downY)) {
                    // 满足这个条件的时候是一个正常的action move事件
                } else {
                    done = true
                    // Also stops ancestors from intercepting the rest of this drag.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downX = event.x
            }
        }
        // A ACTION_DOWN is never claimed, so children still get the tap.
        return if (done) true else super.onInterceptTouchEvent(event)
    }

    /**
     * Non-null while scrollPager is inside a gesture started by a synthetic down.
     */
    private var mockActionDown: MotionEvent? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        scrollPager = findViewById(R.id.scrollPager)

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            mockActionDown == null -> {
                val originalAction = event.action
                val endsGesture = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
                // The action is changed before obtain so the copy becomes a down at the same
                // coordinates.
                event.action = MotionEvent.ACTION_DOWN
                mockActionDown = MotionEvent.obtain(event)
                scrollPager.dispatchTouchEvent(mockActionDown)
                // If the first claimed event already ends the gesture, the original up or cancel
                // is restored and sent so the pager does not stay mid-gesture.
                if (endsGesture) {
                    event.action = originalAction
                    scrollPager.dispatchTouchEvent(event)
                    mockActionDown = null
                }
            }
            // Closing events clear the marker, so the next claimed drag gets a new synthetic down.
            event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL -> {
                scrollPager.dispatchTouchEvent(event)
                mockActionDown = null
            }
            else -> scrollPager.dispatchTouchEvent(event)
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }
}
