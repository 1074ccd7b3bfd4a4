/*
 * Shows a ticket panel with a coloured progress bar, a countdown and two images, then flashes and
 * fades itself out when the countdown ends. setData must be called first: it sets hasData, colours
 * the bar, stores targetNum and the countdown colour, and starts an Rx interval countdown.
 * updateProgress and startCountDown do nothing until then. When the countdown completes,
 * showGoneAnimator plays a white-mask flash and then a fade, and keepVisible decides whether the
 * panel ends VISIBLE or GONE. Hiding the view through setVisibility disposes any running
 * countdown.
 */
package com.lormedex.feizao.live.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.lormedex.feizao.R
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.library.util.TimeFormatter
import com.lormedex.feizao.live.model.LiveTicket
import com.lormedex.feizao.live.model.OnTicketProgress
import com.lormedex.feizao.live.pk.widget.IProgress
import com.gj.basemodule.image.ImageLoader
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.layout_driver.view.*

import tv.zenlemex.core.util.AppUtils

class LiveDriverLayout : RelativeLayout, IProgress {

    /**
     * isTicketIdValid treats both null and "0" as invalid.
     */
    var ticketId: String? = null
    var onCloseDriverLayoutListener: OnCloseDriverLayoutListener? = null


    //目标值
    private var targetNum = 0
    /**
     * The countdown colour stored by setData, so startCountDown can restart the timer with the
     * same colour.
     */
    private var textColor: String? = null
    /**
     * Gates updateProgress and startCountDown, which have no target or colour until setData has
     * run.
     */
    private var hasData = false
    /**
     * Assigned in onSubscribe, and disposed when the timer restarts or when the view is hidden.
     */
    private var countDownDisposable: Disposable? = null
    //是否正在执行消失动画
    private var isAnimatorRunning = false
    /**
     * Built lazily on the first gone animation and reused afterwards.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Set by startCountDown and cleared when the gone animation starts. It is read at animation
     * end, so a startCountDown during the fade keeps the panel visible.
     */
    private var keepVisible = false


    @JvmOverloads
    constructor(context: Context, attributes: AttributeSet? = null) : super(context, attributes) {
        // The layout is attached to this view, so ids such as ivWhiteImage resolve as its
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_driver, this, true)
        findViewById<ImageView>(R.id.ivCloseDriverLayout).setOnClickListener {
            onCloseDriverLayoutListener?.onClose()
        }
    }

    /**
     * 设置进度条颜色
     * barColor 进度条颜色
     * bgColor 背景颜色
     */
    private fun setProgressColors(barColor: String, bgColor: String, fontColor: String) {
        // Recolours the background layer in place and swaps in a new left-anchored ClipDrawable as
        // the progress layer, so the bar's level drives its width. The first colour that fails to
        // parse skips every later step; for example, a bad bgColor leaves the bar and font colours
        // unchanged.
        try {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            val layerDrawable = progressBar.progressDrawable as LayerDrawable
            val background = layerDrawable.findDrawableByLayerId(android.R.id.background) as GradientDrawable
            background.setColor(Color.parseColor(bgColor))

            val gradientDrawable = GradientDrawable()
            gradientDrawable.cornerRadius = Utils.dpToPx(3.5f).toFloat()
            gradientDrawable.setColor(Color.parseColor(barColor))
            val clip = ClipDrawable(gradientDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
            layerDrawable.setDrawableByLayerId(android.R.id.progress, clip)

            val tvProgress = findViewById<TextView>(R.id.tvProgress)
            tvProgress.setTextColor(Color.parseColor(fontColor))
        } catch (e: IllegalArgumentException) {
            //不考虑颜色解析错误
        }
    }

    private fun startCountDownTimer(countTime: Int, countDownColor: String) {
        // Stops the previous timer so that two countdowns never write to tvCountDown.
        if (countDownDisposable?.isDisposed == false) {
            countDownDisposable?.dispose()
        }
        try {
            findViewById<TextView>(R.id.tvCountDown).setTextColor(Color.parseColor(countDownColor))
        } catch (e: IllegalArgumentException) {
        }

        // A non-positive time starts no timer, so no gone animation follows either.
        if (countTime > 0) {

            // The interval emits 0, 1, 2… starting immediately. take(countTime + 1) with
            // CountDownMapper yields countTime down to 0; for example, 3 gives 3, 2, 1, 0 over
            // about three seconds, then onComplete. Values are moved to the main thread, and
            // AutoDispose stops the timer when the view detaches.
            Observable.interval(0, 1L, TimeUnit.SECONDS)
                .take((countTime + 1).toLong())
                .map(CountDownMapper(countTime))
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<Long>(ViewScopeProvider.from(this)))
                .subscribe(object : Observer<Long> {
                    // Only a natural finish reaches this. Disposal through a restart, a hide or a
                    // detach does not trigger the fade.
                    override fun onComplete() {
                        showGoneAnimator()
                    }

                    override fun onSubscribe(d: Disposable) {
                        countDownDisposable = d
                    }

                    override fun onNext(t: Long) {
                        setTime(t.toInt())
                    }

                    override fun onError(e: Throwable) {

                    }
                })
        }
    }

    private fun setTime(time: Int) {
        // time is in seconds.
        val timeFormat = TimeFormatter.formatDuration(time.toLong())
        findViewById<TextView>(R.id.tvCountDown).text = AppUtils.getFormattedString(R.string.count_down_to_draw, timeFormat)
    }

    override fun setProgress(progress: Int, target: Int) {
        findViewById<TextView>(R.id.tvProgress).text = AppUtils.getFormattedString(R.string.punish_progress)
        // Converts to an integer percentage; for example, progress 30 of target 120 gives 25.
        findViewById<ProgressBar>(R.id.progressBar).progress = (progress * 1.0f / target * 100).toInt()
    }

    fun setProgress(progress: Int) {
        setProgress(progress, targetNum)
    }

    fun setData(ticket: LiveTicket) {
        hasData = true
        // The icon and its colour fields must be non-null, or setData throws after hasData is
        // already true.
        val icon = ticket.icon!!
        //设置进度
        val barColor = icon.progressBarColor!!
        val bgColor = icon.progressBgColor!!
        val fontColor = icon.progressFontColor!!
        setProgressColors(barColor, bgColor, fontColor)
        targetNum = icon.targetNum
        setProgress(icon.num, targetNum)

        //设置倒计时
        val timeLeftColor = icon.timeLeftColor
        textColor = timeLeftColor
        val leftTime = icon.timeLeft
        startCountDownTimer(leftTime, timeLeftColor!!)

        ImageLoader.getInstance().loadImage(context, findViewById(R.id.ivImage), icon.logo)
        //白色遮罩
        ImageLoader.getInstance().loadImage(context, findViewById(R.id.ivWhiteImage), icon.mask)
    }

    fun updateProgress(progress: OnTicketProgress) {
        // Progress pushed before setData is dropped. With data, it re-shows a hidden panel.
        if (hasData) {
            //有数据才显示
            if (!isShown) {
                visibility = View.VISIBLE
            }
            setProgress(progress.num, targetNum)
        }
    }

    fun startCountDown(countTime: Int) {
        if (hasData) {
            //倒计时的时候不隐藏
            keepVisible = true
            startCountDownTimer(countTime, textColor ?: "")
        }
    }

    override fun setVisibility(visibility: Int) {
        // Any non-visible state stops the timer, including the GONE set at the end of the gone
        // animation.
        if (visibility != View.VISIBLE) {
            countDownDisposable?.dispose()
        }
        super.setVisibility(visibility)
    }


    /**
     * 显示消失动画
     */
    fun showGoneAnimator() {
        com.orhanobut.logger.Logger.d("需要执行消失动画，先判定动画是否正在执行：$isAnimatorRunning")
        // Prevents a second call from restarting the set while it is mid-run.
        if (!isAnimatorRunning) {
            isAnimatorRunning = true
            this.keepVisible = false
            //动画宝盒未初始化直接初始化一次
            if (animatorSet == null) {
                //构造四次透明消失动画 一共两秒
                val six = ObjectAnimator.ofFloat(ivWhiteImage, View.ALPHA, 0f, 0.8f, 0.0f, 0.8f, 0.0f)
                six.duration = 1720

                val seven = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f)
                seven.duration = 430

                animatorSet = AnimatorSet()
                //连接各个动画，同时完成动画退出
                animatorSet!!.playSequentially(six, seven)
            }

            // The set is reused, so old listeners are cleared before adding a new one, keeping
            // callbacks from stacking.
            animatorSet!!.removeAllListeners()
            animatorSet!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    ivWhiteImage.visibility = View.VISIBLE
                    // The mask starts transparent so the first pulse ramps up from nothing.
                    ivWhiteImage.setAlpha(0.0f)

                    animatorAdapter?.onAnimationStart(animation)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    isAnimatorRunning = false
                    //动画结束后恢复显示状态
                    alpha = 1.0f

                    //这个图片是用来显示闪现动画的
                    ivWhiteImage.visibility = View.GONE

                    if (keepVisible) {
                        setVisibility(View.VISIBLE)
                    } else {
                        setVisibility(View.GONE)
                    }

                    animatorAdapter?.onAnimationEnd(animation)
                }

                // An Animator's cancel also calls onAnimationEnd afterwards, so the visibility
                // decision still runs after cancelAnim.
                override fun onAnimationCancel(animation: Animator?) {
                    isAnimatorRunning = false
                    //动画结束后恢复显示状态
                    alpha = 1.0f

                    animatorAdapter?.onAnimationCancel(animation)
                }
            })
            animatorSet!!.start()
        }
    }

    /**
     * Receives the start, end and cancel callbacks forwarded from the gone animation.
     */
    var animatorAdapter: AnimatorListenerAdapter? = null

    /**
     * Ends the gone animation early through the cancel and end callbacks.
     */
    fun cancelAnim() {
        animatorSet?.cancel()
    }

    fun isTicketIdValid(): Boolean {
        return ticketId != null && ticketId != "0"
    }

    //设置大额投注是否显示
    fun setLargeUnreadVisible(isVisible: Boolean) {
        // The large-bet badge's visibility is the only state behind isLargeUnread.
        findViewById<TextView>(R.id.tvDriverLargeUnread).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun isLargeUnread(): Boolean {
        return findViewById<TextView>(R.id.tvDriverLargeUnread).visibility == View.VISIBLE
    }

    /**
     * Turns the interval's tick count into seconds remaining: total minus the tick index.
     */
    private class CountDownMapper(countTime: Int) : Function<Long, Long> {
        private val total: Int = countTime

        @Throws(Exception::class)
        override fun apply(t: Long): Long {
            return total - t
        }
    }
}
