/*
 * Hands a vertical drag that begins over this layout's children to its VerticalScrollPager child.
 * onInterceptTouchEvent records the down point and claims the gesture once a move is clearly
 * vertical, which sends the remaining events to onTouchEvent. onTouchEvent forwards them to
 * scrollPager, turning the first one into a synthetic ACTION_DOWN so the pager sees a complete
 * gesture. mockActionDown records that the down was sent and is cleared on up or cancel.
 */
package com.lormedex.feizao.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.lormedex.feizao.R
import com.lormedex.feizao.live.ui.VerticalScrollPager

class ScrollRootLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null)
    : CustomerFrameLayout(context, attributeSet) {

    private var downX = 0.0f
    private var downY = 0.0f
    /**
     * Paging slop: the vertical travel must reach 60% of this value before the gesture is claimed.
     */
    private var scrollSlop = 0
    private var touchSlop = 0
    private var mockActionDown: MotionEvent? = null

    private lateinit var scrollPager: VerticalScrollPager

    init {
        val configuration = ViewConfiguration.get(context)
        this.scrollSlop = configuration.scaledPagingTouchSlop
        this.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var intercept = false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downX = event.x
            }

            MotionEvent.ACTION_MOVE -> {
                // A move is claimed only if its vertical distance reaches touchSlop and 0.6 ×
                // scrollSlop and also exceeds its horizontal distance. For example, with
                // scrollSlop 40, dy 30 and dx 10 are claimed, while dy 20 is not.
                if (Math.abs(event.y - downY) < touchSlop) {
                } else if (Math.abs(event.y - downY) < scrollSlop * 0.6f) {

                } else if (Math.abs(event.x - downX) > Math.abs(event.y - downY)) {

                } else {
                    // Once this view claims the gesture, this stops ancestors from taking it back.
                    parent.requestDisallowInterceptTouchEvent(true)
                    intercept = true
                }
            }
        }

        return if (!intercept) super.onInterceptTouchEvent(event) else true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This must run before any touch reaches onTouchEvent, because reading the lateinit
        // scrollPager earlier throws.
        scrollPager = findViewById<VerticalScrollPager>(R.id.scrollPager)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 首个事件改为ACTION_DOWN转发给scrollPager，之后的事件原样转发，直到抬起或取消
        if (mockActionDown == null) {
            val originalAction = event.action
            // This is read before the action is overwritten. If the first forwarded event already
            // ends the gesture, the pager gets the real up or cancel straight after the fake down.
            val endsGesture = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
            event.action = MotionEvent.ACTION_DOWN
            mockActionDown = MotionEvent.obtain(event)
            scrollPager.dispatchTouchEvent(mockActionDown)
            if (endsGesture) {
                event.action = originalAction
                scrollPager.dispatchTouchEvent(event)
                mockActionDown = null
            }
        } else {
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                scrollPager.dispatchTouchEvent(event)
                mockActionDown = null
            } else {
                scrollPager.dispatchTouchEvent(event)
            }
        }
        // It always consumes the event, so every later event of the gesture keeps arriving here.
        return true
    }
}
