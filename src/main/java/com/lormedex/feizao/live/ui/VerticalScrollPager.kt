/*
 * Swipes vertically between a live room and two cover layouts inflated just above and below the
 * visible area, by scrolling the view itself. onTouchEvent moves the content with the finger. On
 * release, it starts an OverScroller animation toward page -1, 0 or 1. computeScroll steps that
 * animation each frame and reports the settled page to the listener. scrollBack animates back to
 * page 0.
 */
package com.lormedex.feizao.live.ui

import android.content.Context
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.OverScroller
import com.lormedex.feizao.R
import com.gj.basemodule.image.ImageLoader

class VerticalScrollPager : ViewGroup {

    private var downX = 0f
    private var downY = 0f
    private var downScrollY = 0f
    /**
     * Fraction of the height a drag must pass for release to switch page: with height 1000,
     * scrollY beyond ±500 switches.
     */
    private var skipFactor = 0.5f
    private var touchOrientation = ORIENTATION_NONE

    private var scrollSlop = 0
    private var maxVelocity = 0f
    private var minVelocity = 0f

    /**
     * -1 is the cover above, 0 the room and 1 the cover below. targetPager becomes currentPager
     * only once the animation ends.
     */
    private var currentPager = 0
    private var targetPager = 0
    /**
     * True while computeScroll is still stepping an animation. A down during it neither aborts the
     * scroll nor re-anchors the drag.
     */
    private var isScroll = false

    private lateinit var scroller: OverScroller

    init {
        scroller = OverScroller(context)
        val configuration = ViewConfiguration.get(context)
        scrollSlop = configuration.scaledPagingTouchSlop
        maxVelocity = configuration.scaledMaximumFlingVelocity.toFloat()
        minVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        // Inflation order fixes child indices: the pull-down layout is child 0 and the pull-up
        // layout child 1, as onLayout expects.
        LayoutInflater.from(context).inflate(R.layout.live_play_pull_down, this, true)
        LayoutInflater.from(context).inflate(R.layout.live_play_pull_up, this, true)
        ImageLoader.getInstance().loadImage(context, findViewById<ImageView>(R.id.ivPrevAnchorCover), R.drawable.bg_live_scroll)
        ImageLoader.getInstance().loadImage(context, findViewById<ImageView>(R.id.ivNextAnchorCover), R.drawable.bg_live_scroll)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Child 0 fills the band one height above the top and child 1 the band one height below.
        // At scrollY 0 neither shows, and at -height or height one shows fully.
        getChildAt(0).layout(0, -height, width, 0)
        getChildAt(1).layout(0, height, width, height * 2)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isShown) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                if(!isScroll)
                    scroller.abortAnimation()
                touchOrientation = ORIENTATION_NONE
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if(!isScroll) {
                        downY = event.y
                        downX = event.x
                        downScrollY = scrollY.toFloat()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if(touchOrientation == ORIENTATION_NONE) {
                        if (event.y - downY > 0)
                            touchOrientation = ORIENTATION_DOWN
                        else if (event.y - downY < 0)
                            touchOrientation = ORIENTATION_UP
                    }
                    // With downScrollY 0, downY 100 and y 400, the raw value is -300, revealing
                    // child 0 by 300 pixels.
                    scrollTo(0, fixScrollY((downScrollY + downY - event.y).toInt()))
                }
                MotionEvent.ACTION_UP -> {
                    targetPager = if (scrollY < -skipFactor * height)
                        -1
                    else if (scrollY > skipFactor * height)
                        1
                    else
                        0
                    // The delta lands exactly on the target: from scrollY -600 with height 1000
                    // and target -1, dy is -400, ending at -1000.
                    val dy = when(targetPager) {
                        0 -> -scrollY
                        1 -> - scrollY + height
                        else -> -scrollY - height
                    }
                    scroller.startScroll(0, scrollY, 0, dy)
                    ViewCompat.postInvalidateOnAnimation(this)
                }

            }
        }
        return false
    }

    /**
     * Clamps to one page either way. On page 0 it also keeps the gesture on the side of its first
     * move, so a downward drag that returns past its start yields 0, not a positive value.
     */
    private fun fixScrollY(currentScrollY: Int) : Int {
        var y = currentScrollY
        if (currentScrollY < -height)
            y = -height
        else if (currentScrollY > height)
            y = height
        if (currentPager == 0)
            return if (touchOrientation == ORIENTATION_DOWN)
                Math.min(0, y)
            else
                Math.max(0, y)
        return y
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            isScroll = true
            scrollTo(0, scroller.currY)
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            isScroll = false
            // Fires once per settled change, including the return to 0 after scrollBack from page
            // -1 or 1.
            if (currentPager != targetPager) {
                currentPager = targetPager
                onPageChangeListener?.onPageChanged(currentPager)
            }
        }
    }

    fun scrollBack() {
        if(scrollY != 0) {
            targetPager = 0
            scroller.startScroll(0, scrollY, 0,-scrollY)
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private var onPageChangeListener: OnPageChangeListener? = null

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        onPageChangeListener = listener
    }

    interface OnPageChangeListener {
        fun onPageChanged(position: Int)
    }

    companion object {
        private const val ORIENTATION_NONE = -1
        private const val ORIENTATION_UP = 0
        private const val ORIENTATION_DOWN = 1
    }


}
