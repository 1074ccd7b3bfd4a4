/*
 * A live-room banner that shows welfare entries and counts down the time left on the new-user
 * offer. refreshWelfares builds the entry list from UserInfoConfig, hides the layout when the list
 * is empty, and sets up the BannerView with an item creator. Binding each item loads its image,
 * wires its click handling and calls bindWelfare, which shows the remaining time and starts one
 * per-minute countdown. The countdown shares `disposable` and `isStartCountDown` with the rest of
 * the class. Each tick rewrites the entry's time and asks the pager to re-bind, and completion
 * rebuilds the list.
 */
package com.lormedex.feizao.live.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.lormedex.feizao.R
import com.lormedex.feizao.common.WebConstants
import com.lormedex.feizao.common.Analytics.StatLogger
import com.lormedex.feizao.config.UserInfoConfig
import com.lormedex.feizao.library.util.TimeFormatter
import com.lormedex.feizao.live.model.Welfare
import com.lormedex.feizao.ui.widget.banner.BannerView
import com.gj.basemodule.image.ImageLoader
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import kotlinx.android.synthetic.main.item_welfare.view.*
import kotlinx.android.synthetic.main.layout_welfare.view.*
import tv.zenlemex.core.util.AppUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LiveWelfareLayout : RelativeLayout {

    /**
     * Read when a click happens, so it may be set before or after the items are bound.
     */
    private var listener: OnWelfareClickListener? = null
    /**
     * Holds the running countdown so it can be cancelled when a new one starts or when the layout
     * stops being visible.
     */
    private var disposable: Disposable? = null
    /**
     * Only ever set to true, so at most one countdown is started for the life of this view, even
     * though every re-bind passes through bindWelfare.
     */
    private var isStartCountDown = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_welfare, this, true)
    }

    /**
     * The deadline is compared with epoch seconds. For example, a deadline 1000 s ahead gives an
     * entry with a null image and time 1000, while 60 s or less gives null.
     */
    private fun createNewUserWelfare(): Welfare? {
        val deadline = UserInfoConfig.getInstance().beginnerDeadline
        val remainTime = deadline - System.currentTimeMillis() / 1000
        if (remainTime > 60) {
            val url = WebConstants.getWebUrl(WebConstants.NEW_USER_WELFARE)
            return Welfare(null, url, time = remainTime)
        }
        return null
    }

    /**
     * 首冲优惠信息
     */
    fun getFirstChargeWelfare(): Welfare? {
        val firstCharge = UserInfoConfig.getInstance().encourageFirstRechargeInfo
        // Returns null when there is no recharge info or when its isShow flag is off.
        return if (firstCharge == null || !firstCharge.isShow) null
        else {
            val imageUrl: String? = firstCharge.imagePrefix + firstCharge.portalImageName
            val url = WebConstants.getWebUrl(firstCharge.url)
            Welfare(imageUrl, url)
        }
    }

    /**
     * Rebuilds the banner from scratch. Setting the visibility to GONE here also disposes any
     * countdown through the override of setVisibility.
     */
    private fun refreshWelfares() {
        val list = mutableListOf<Welfare>()
        createNewUserWelfare()?.run { list.add(this) }

        if (list.size == 0) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            activityViewPager.setPagerIndicator(pagerIndicator)
            // A single entry neither auto-plays nor shows the page indicator.
            if (list.size == 1) {
                activityViewPager.setAutoPlayable(false)
                pagerIndicator.visibility = View.GONE
            } else {
                pagerIndicator.visibility = View.VISIBLE
                activityViewPager.setAutoPlayable(true)
            }

            activityViewPager.setViewHolder(object : BannerView.ItemCreator {
                override fun createView(i: Int): View {
                    val inflate = LayoutInflater.from(context).inflate(R.layout.item_welfare, null)
                    return inflate
                }

                override fun bindView(rootView: View, i: Int) {
                    val welfare = list[i]
                    val layoutParams = rootView.ivImage.layoutParams as RelativeLayout.LayoutParams
                    // A null image marks the new-user entry. It gets a bundled drawable and a 13dp
                    // bottom margin, and its click is reported with code 6. Entries with an image
                    // report code 2.
                    if (welfare.image == null) {
                        ImageLoader.getInstance().loadImage(context, rootView.ivImage, R.drawable.icon_live_new_az_142)
                        layoutParams.bottomMargin = tv.zenlemex.core.util.AppUtils.dpToPx(13)
                    } else {
                        ImageLoader.getInstance().loadImage(context, rootView.ivImage, welfare.image)
                        layoutParams.bottomMargin = 0
                    }
                    rootView.ivImage.layoutParams = layoutParams
                    rootView.ivImage.setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View?) {
                            if (listener != null) {
                                if (welfare.image == null) {
                                    StatLogger.getInstance().logEvent("ClickNewWelfareButtonofBroadcastRoom")
                                    listener!!.onWelfareClick(welfare.jumpUrl, 6)
                                } else {
                                    StatLogger.getInstance().logEvent("ClickFirstChargeButtonofBroadcastroom")
                                    listener!!.onWelfareClick(welfare.jumpUrl, 2)
                                }
                            }
                        }
                    })
                    bindWelfare(rootView, welfare)
                }
            })
            activityViewPager.setData(list)
        }
    }

    private fun bindWelfare(view: View, welfare: Welfare) {
        // The time is in seconds. INVISIBLE hides the text but keeps its space in the layout.
        if (welfare.time <= 0) {
            view.tvText.visibility = View.INVISIBLE
        } else {
            view.tvText.visibility = View.VISIBLE
            // More than a day (86400 s) shows a fixed label. Otherwise the text shows whole
            // minutes, rounded down, so 3599 s shows 59.
            if (welfare.time > 24 * 60 * 60) {
                view.tvText.text = AppUtils.getString(R.string.live_new_user_welfare)
            } else {
                val minutes = (welfare.time * 1f / 60).toInt()
                view.tvText.text = TimeFormatter.formatMinutes(minutes)

                if (!isStartCountDown) {
                    startCountDown(welfare, minutes)
                    isStartCountDown = true
                }
            }
        }
    }

    private fun startCountDown(welfare: Welfare, minutes: Int) {
        // Cancels the previous countdown first so that two timers never write to the same entry.
        val lastDisposable = this.disposable
        if (lastDisposable != null && !lastDisposable.isDisposed) {
            com.orhanobut.logger.Logger.i("取消之前的倒计时")
            lastDisposable.dispose()
        }
        // emits the remaining minutes once per minute, down to 0
        Observable.interval(0, 1, TimeUnit.MINUTES)
                .take((minutes + 1).toLong())
                .map { time -> minutes - time }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        // Converts the remaining minutes back to seconds so the re-bind shows
                        // them. With minutes = 59, the values emitted run from 59 down to 0, and
                        // the final 0 hides the text.
                        welfare.time = 60 * t
                        activityViewPager.notifyDataChanged()
                    }

                    override fun onComplete() {
                        // Recomputes the new-user entry from the deadline. When it is no longer
                        // present, the layout becomes GONE. No second countdown starts because the
                        // flag stays set.
                        refreshWelfares()
                    }

                    // Stored so that setVisibility or the next countdown can cancel it.
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Public entry point that builds the banner.
     */
    fun initWelfareData() {
        refreshWelfares()
    }

    fun setOnWelfareClickListener(onWelfareClickListener: OnWelfareClickListener) {
        listener = onWelfareClickListener
    }

    override fun setVisibility(visibility: Int) {
        // Hiding the view in any way stops the countdown.
        if (visibility != View.VISIBLE) {
            disposable?.dispose()
        }
        super.setVisibility(visibility)
    }


    fun onPaySuccess(payType: Int) {
        // Clears the stored first-charge info, so getFirstChargeWelfare returns null afterward.
        UserInfoConfig.getInstance().encourageFirstRechargeInfo = null
    }
}
