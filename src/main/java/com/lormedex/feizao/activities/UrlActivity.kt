/*
 * Hosts a web page fragment under a title bar, reading its settings from intent extras and turning
 * the page's callbacks into title-bar actions. actionStart packs the URL, flags, optional share
 * data and pay type into extras. beforeInit unpacks them into fields and attaches or reuses the
 * UrlFragment in containerUrl. initViews then picks one right-hand action from those fields.
 * initListeners wires the fragment's callbacks to the title, the right button, sharing and the
 * activity result, and on pay type 8 the page can be swapped for a recharge fragment.
 */
package com.lormedex.feizao.activities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.FragmentUtils
import com.lormedex.feizao.base.BaseFragmentActivity
import com.lormedex.feizao.common.WebConstants
import com.lormedex.feizao.common.jsbridge.BindPhoneDelegate
import com.lormedex.feizao.common.jsbridge.UrlFragment
import com.lormedex.feizao.common.jsbridge.UrlFragmentListenerAdapter
import com.lormedex.feizao.common.jsbridge.UrlShareDelegate
import com.lormedex.feizao.common.share.ShareEntity
import com.lormedex.feizao.recharge.RechargeCallback
import com.lormedex.feizao.recharge.RechargeFragment
import com.lormedex.feizao.recharge.RechargeManager
import tv.zenlemex.core.util.AppUtils

/**
 * 页面路由界面
 */
class UrlActivity : BaseFragmentActivity() {

    /**
     * Set from extra_url in beforeInit; used to build the fragment, passed to the share delegate
     * and matched against the red packet prefix in initViews.
     */
    private lateinit var url: String
    /**
     * Defaults to 4 when the extra is missing; only the value 8 enables the recharge swap in
     * onNavigationStateChanged.
     */
    private var payType: Int = 0
    /**
     * Passed to the fragment and carried into every page this activity opens from its right-hand
     * buttons.
     */
    private var isLive: Boolean = false
    /**
     * Has an effect in initViews only when there is no share data, because the share branch is
     * checked first.
     */
    private var isFansMedal: Boolean = false
    /**
     * When true, the back button hands control to bindPhoneDelegate instead of finishing.
     */
    private var isBindPhone: Boolean = false // 是否为绑定手机号
    /**
     * Null until attachFragment runs; initListeners and onActivityResult skip it while it is null.
     */
    private var urlFragment: UrlFragment? = null
    /**
     * Worked out once from the share extra so initViews can decide whether to show the share
     * button.
     */
    private var hasShareData: Boolean = false

    // 延迟初始化分享代理
    private val shareDelegate: UrlShareDelegate by lazy { UrlShareDelegate() }

    /**
     * Lazy, so it is built only when the back button is pressed on a bind-phone page.
     */
    private val bindPhoneDelegate: BindPhoneDelegate by lazy { BindPhoneDelegate() }

    override fun getLayoutId(): Int {
        return R.layout.activity_url
    }

    /**
     * Reads every extra before attachFragment runs, because the fragment is built from url,
     * payType and isLive. A missing boolean extra reads as false, and a missing pay type reads as
     * 4.
     */
    override fun beforeInit() {
        this.isBindPhone = intent.getBooleanExtra("extra_is_bind_phone", false)
        this.isFansMedal = intent.getBooleanExtra("extra_is_fans_medal", false)
        this.isLive = intent.getBooleanExtra("extra_is_live", false)
        url = intent.getStringExtra("extra_url")
        this.payType = intent.getIntExtra("extra_pay_type", 4)
        val shareData = intent.getParcelableExtra<ShareEntity?>("extra_share_data")
        this.hasShareData = shareData != null
        if (shareData != null) {
            // Gives the pushed share data and the page URL to the delegate, so the native share
            // button has something to share.
            shareDelegate.setPushShareData(shareData, url)
        }
        attachFragment()
    }

    /**
     * Reuses a fragment already in containerUrl, for example after the activity is recreated,
     * instead of adding a second one.
     */
    private fun attachFragment() {
        try {
            // The cast throws when nothing is found or the fragment has another type; the empty
            // catch then leaves urlFragment null.
            this.urlFragment = supportFragmentManager.findFragmentById(com.xiaolajiaozb.tv.R.id.containerUrl) as UrlFragment

        } catch (e: Exception) {
        }

        if (this.urlFragment == null) {
            this.urlFragment = UrlFragment.newInstance(url, payType, isLive)
            FragmentUtils.addFragment(supportFragmentManager, this.urlFragment!!, com.xiaolajiaozb.tv.R.id.containerUrl)
        }
    }

    /**
     * Sets up only one right-hand action: share data wins over the fans medal link, which wins
     * over the red packet help icon.
     */
    override fun initViews() {
        findViewById<ImageView>(R.id.ivLeftImage).setImageResource(R.drawable.a_common_btn_close_selector)

        // 若有数据分享数据，显示右侧分享按钮

        if (hasShareData) {
            findViewById<RelativeLayout>(R.id.rlRightText).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.rlRightText).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    shareDelegate.onNormalShare(this@UrlActivity)
                }
            })
            findViewById<TextView>(R.id.tvRightText).setText(AppUtils.getString(R.string.share))

        } else if (isFansMedal) {
            findViewById<RelativeLayout>(R.id.rlRightText).setVisibility(View.VISIBLE)

            // 右边说明
            findViewById<RelativeLayout>(R.id.rlRightText).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The description opens in a new UrlActivity that keeps the current isLive
                    // flag.
                    val url = WebConstants.getWebUrl(WebConstants.FANS_MEDAL_DESC_URL)
                    UrlActivity.actionStart(this@UrlActivity, url, isLive)
                }
            })
        } else {
            // The help icon appears only for URLs that begin with the red packet prefix. Other
            // pages get no right action here, though the page can add one later through
            // onRightButton.
            if (url.startsWith(WebConstants.REDPACKET_WEB_URL)) {
                findViewById<RelativeLayout>(R.id.rlRightImage).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.ivRightImage).setImageResource(R.drawable.icon_red_packet_help)
                findViewById<RelativeLayout>(R.id.rlRightImage).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        val url = WebConstants.getWebUrl(WebConstants.RED_PACKET_HELP_URL) + "#my\u00f8"
                        UrlActivity.actionStart(this@UrlActivity, url, isLive)
                    }
                })
            }
        }
    }

    /**
     * Depends on attachFragment having set urlFragment. If it is null, no page callbacks are
     * wired, but the back button below is still set.
     */
    override fun initListeners() {
        urlFragment?.setListener(object : UrlFragmentListenerAdapter() {

            // Share data sent by the page replaces what the delegate holds for the page-triggered
            // share.
            override fun onShareDataReceived(shareData: ShareEntity) {
                shareDelegate.setShareData(shareData)

            }

            override fun onShareClick() {
                shareDelegate.onH5Share(this@UrlActivity)
            }

            // Reuses the right text slot, so a button sent by the page replaces any share or fans
            // medal action set in initViews.
            override fun onRightButton(title: String, url: String) {
                findViewById<TextView>(R.id.tvRightText).text = title
                findViewById<RelativeLayout>(R.id.rlRightText).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlRightText).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        UrlActivity.actionStart(this@UrlActivity, url, isLive)
                    }
                })
            }

            // Reports RESULT_OK to an activity that started this one with a request code.
            override fun onSetResult(resultCode: Int) {
                setResult(RESULT_OK)
            }

            override fun onFinish() {
                finish()
            }

            override fun onTitleReceived(title: String) {
                findViewById<TextView>(R.id.tvTitle).text = title
            }

            // Replaces the web page with the native recharge screen only when all three hold:
            // payType is 8, the view title differs from the title set on tvTitle below, and the
            // callback string contains rechargeApp.
            override fun onNavigationStateChanged(canGoBack: Boolean, callbackString: String?, viewTitle: String?) {
                if (payType == 8 && viewTitle != "\u5145\u503c" &&
                        callbackString != null && callbackString.contains("rechargeApp")) {
                    val rechargeFragment = RechargeFragment.newInstance()
                    val rechargeContract = RechargeManager.getInstance()
                    // The new fragment gets a RechargeCallback presenter tied to the shared
                    // RechargeManager instance before it is shown.
                    rechargeFragment.setPresenter(RechargeCallback(rechargeContract, rechargeFragment))
                    // Uses the same container the web fragment was added to in attachFragment.
                    FragmentUtils.replaceFragment(supportFragmentManager, rechargeFragment, com.xiaolajiaozb.tv.R.id.containerUrl)
                    // 修改标题
                    findViewById<TextView>(R.id.tvTitle).setText("\u5145\u503c")
                }
            }
        })

        // On bind-phone pages the delegate decides how to leave; on other pages the back button
        // simply closes the activity.
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isBindPhone) {
                    bindPhoneDelegate.handleBackPressed(this@UrlActivity)
                } else {
                    this@UrlActivity.finish()
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // h5页面凡是有 onActivityResult 的请求，需要传递给 h5 回调
        urlFragment?.onActivityResult(requestCode, resultCode, data)
        // Both the fragment and the share delegate receive every result; neither is filtered by
        // requestCode here.
        shareDelegate.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * @param context  context
         * @param url      链接地址
         * @param isLive   是否在直播间
         */
        @JvmStatic
        @JvmOverloads
        fun actionStart(context: Context,
                        url: String,
                        isLive: Boolean = false,
                        requestCode: Int = -1,
                        shareData: ShareEntity? = null,
                        isBindPhone: Boolean = false,
                        isFansMedal: Boolean = false,
                        payType: Int = 4,
                        newTask: Boolean = false) {

            val intent = Intent(context, UrlActivity::class.java)
            // newTask forces the flag even when the caller is an Activity.
            if (context is Application || newTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK // 如果在application中起Activity，必须要加上这个标记
            }

            intent.putExtra("extra_url", url)
            intent.putExtra("extra_is_live", isLive)
            intent.putExtra("extra_is_bind_phone", isBindPhone)
            intent.putExtra("extra_is_fans_medal", isFansMedal)
            // A null ShareEntity is stored as a null extra, which beforeInit reads back as having
            // no share data.
            intent.putExtra("extra_share_data", shareData)
            intent.putExtra("extra_pay_type", payType)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }

}
