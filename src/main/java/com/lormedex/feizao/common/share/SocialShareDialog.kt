/*
 * Bottom share sheet created through newInstance, which stores the share data, optional mini
 * program info and the full-screen flag in the arguments. onCreate turns these into a
 * SocialShareApi, onCreateView sends every button to onClick, and onClick starts the chosen
 * platform's share with shareCallback before dismissing. shareCallback shows a toast for each
 * result and passes only success on to the host's ShareCallback; platform results that arrive
 * later reach shareApi through onActivityResult.
 */
package com.lormedex.feizao.common.share

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lormedex.feizao.R
import com.lormedex.feizao.live.model.LiveMiniAppBean
import tv.zenlemex.core.util.AppUtils

/**
 * 分享面板：选择平台后经 SocialShareApi 分享，结果以提示告知
 */
class SocialShareDialog : DialogFragment(), View.OnClickListener {

    /**
     * Assigned in onCreate; onClick and onActivityResult both need it, so neither may run before
     * that.
     */
    private lateinit var shareApi: SocialShareApi

    private var liveShareCallback: ShareCallback? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Uses the qualified name because the nested ShareCallback below hides the package interface
     * inside this class; onComplete keeps its empty default.
     */
    private val shareCallback = object : com.lormedex.feizao.common.share.ShareCallback {
        override fun onStart(type: Int) {
            AppUtils.showToastRes(R.string.start_share)
        }

        override fun onSuccess(type: Int) {
            AppUtils.showToastRes(R.string.share_success)
            liveShareCallback?.onShareSuccess()
        }

        override fun onError(type: Int, error: Throwable?) {
            AppUtils.showToastRes(R.string.share_error)
        }

        override fun onCancel(type: Int) {
            AppUtils.showToastRes(R.string.cancel_share)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // The arguments and the share data must exist, as newInstance sets them; otherwise this
        // throws.
        val shareData: ShareEntity = arguments!!.getParcelable(EXTRA_SHARE_DATA)!!
        // The mini program entry may be null when none was passed.
        shareApi = SocialShareApi(activity!!, shareData, arguments!!.getParcelable(EXTRA_MINI_APP))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_social_share, container, false)
        // The cancel button shares this listener so that the dismiss at the end of onClick closes
        // the panel.
        for (id in intArrayOf(R.id.fragment_share_weixin, R.id.fragment_share_pengyouyuan, R.id.fragment_share_qq,
                R.id.fragment_share_qqzone, R.id.fragment_share_weibo, R.id.btn_cancel)) {
            view.findViewById<View>(id).setOnClickListener(this)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // 面板贴在底部，全屏页面上保持全屏
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Applies the host's full-screen state to the dialog window when the flag was passed.
            if (arguments!!.getBoolean(EXTRA_IS_FULL_SCREEN)) {
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * Every click, whatever its id, ends in dismiss; for a platform id the share is started first.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fragment_share_weixin -> shareApi.weChatShare(shareCallback)
            R.id.fragment_share_pengyouyuan -> shareApi.weChatCycleShare(shareCallback)
            R.id.fragment_share_qq -> shareApi.qqShare(shareCallback)
            R.id.fragment_share_qqzone -> shareApi.qzoneShare(shareCallback)
            R.id.fragment_share_weibo -> shareApi.sinaShare(shareCallback)
        }
        dismiss()
    }

    /**
     * 平台返回的结果（面板关闭后由宿主页面转来）
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the result to shareApi unchanged.
        shareApi.onActivityResult(requestCode, resultCode, data)
    }

    /** 分享成功时通知宿主（直播间告诉房间有人分享） */
    interface ShareCallback {
        fun onShareSuccess()
    }

    /**
     * Only onShareSuccess is passed on to the host; errors and cancels end at the toasts.
     */
    fun setShareCallback(callback: ShareCallback) {
        liveShareCallback = callback
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        onDismissListener = listener
    }

    /**
     * Returns false while the dialog is null, as it is before creation.
     */
    fun isShareShowing(): Boolean = dialog?.isShowing == true

    override fun onDismiss(dialog: DialogInterface) {
        // The fragment handles the dismissal first, and then the host listener is told.
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    companion object {
        private const val EXTRA_SHARE_DATA = "extra_share_data"
        private const val EXTRA_MINI_APP = "extra_mini_app"
        private const val EXTRA_IS_FULL_SCREEN = "extra_is_full_screen"

        /**
         * @param miniApp 分享为微信小程序时的小程序信息
         * @param isLive 是否在直播间（面板不因此改变）
         * @param isFullScreen 宿主页面是否全屏
         */
        @JvmStatic
        fun newInstance(shareData: ShareEntity, miniApp: LiveMiniAppBean? = null, isLive: Boolean, isFullScreen: Boolean): SocialShareDialog {
            // miniApp has a Kotlin default, but without JvmOverloads Java callers must pass all
            // four arguments.
            return SocialShareDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_SHARE_DATA, shareData)
                    putParcelable(EXTRA_MINI_APP, miniApp)
                    putBoolean(EXTRA_IS_FULL_SCREEN, isFullScreen)
                }
            }
        }
    }
}
