/*
 * Hosts a UrlFragment in a full-screen, translucent dialog with no title and relays its web events
 * to a listener supplied by the caller. newInstance stores the url, pay type and live flag as
 * arguments, and onCreate reads them back, builds the UrlFragment and adds it through the child
 * fragment manager. The listener reaches the UrlFragment only through WebViewCallbackWrapper,
 * which is attached in onCreate, so setWebViewCallback must be called before the dialog is
 * created. The progress bar is shown on the first onStart and hidden on the first navigation-state
 * event or when the view is destroyed.
 */
package com.lormedex.feizao.live.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.FragmentUtils
import com.lormedex.feizao.common.jsbridge.UrlFragment
import com.lormedex.feizao.common.jsbridge.UrlFragmentListenerAdapter
import com.lormedex.feizao.common.share.ShareEntity
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.dialog_live_full_webview.*
import tv.zenlemex.core.util.AppUtils

@ContainerOptions(CacheImplementation.SPARSE_ARRAY)
class LiveFullWebViewDialog : DialogFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String, payType: Int, isLive: Boolean = false): LiveFullWebViewDialog {
            return LiveFullWebViewDialog().apply {
                arguments = Bundle().apply {
                    putString("extra_url", url)
                    putInt("extra_pay_type", payType)
                    putBoolean("extra_is_live", isLive)
                }
            }
        }

        @JvmField
        val TAG: String = "LiveFullUrlDialog"
    }

    private lateinit var urlFragment: UrlFragment
    /**
     * Keeps the loading indicator and the window layout to the first onStart of this instance,
     * even when the dialog is started again later.
     */
    private var isInitUI: Boolean = false
    private var callbackWrapper: WebViewCallbackWrapper? = null
    /**
     * Set by the wrapper on navigation-state events and never reset to false.
     */
    var isLoadFinished: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_live_full_webview, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)

        // The `!!` throws if the dialog was created without the arguments that newInstance
        // supplies.
        val url = arguments!!.getString("extra_url")
        val payType = arguments!!.getInt("extra_pay_type")
        val isLive = arguments!!.getBoolean("extra_is_live")

        urlFragment = UrlFragment.newInstance(url, payType, isLive, true)

        FragmentUtils.addFragment(childFragmentManager, urlFragment, com.xiaolajiaozb.tv.R.id.containerUrl)
        // With no callback set yet, the UrlFragment gets no listener.
        callbackWrapper?.let { urlFragment.setListener(it) }
    }

    override fun onStart() {
        super.onStart()

        if (!isInitUI) {
            isInitUI = true
            showLoading()
            dialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun callJavascript(method: String) {
        try {
            urlFragment.callJavascript(method)
        } catch (e: Exception) {
            // Any exception, such as the lateinit urlFragment being read before onCreate, is
            // logged rather than rethrown, with "null" as the text when it has no message.
            com.orhanobut.logger.Logger.e(e, e.message ?: "null")
        }
    }

    fun setWebViewCallback(callback: UrlFragmentListenerAdapter) {
        callbackWrapper = WebViewCallbackWrapper(callback)
    }

    override fun onDestroyView() {
        hideLoading()

        // After this, a recreated view gets no listener unless setWebViewCallback is called again
        // before the next onCreate.
        callbackWrapper = null
        super.onDestroyView()
    }

    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    fun isShown(): Boolean {
        // Returns false when no dialog exists yet.
        return dialog?.let {
            dialog.isShowing
        } ?: false
    }

    /**
     * Any exception from the superclass dismissal is caught and discarded.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Forwards every event to the delegate. Only load completion adds handling of its own, and
     * onFinish closes the dialog instead of forwarding.
     */
    private inner class WebViewCallbackWrapper(private val delegate: UrlFragmentListenerAdapter) : UrlFragmentListenerAdapter() {
        override fun onNavigationStateChanged(canGoBack: Boolean, callbackString: String?, viewTitle: String?) {
            // Set before forwarding, so the delegate already sees the load as finished.
            isLoadFinished = true
            delegate.onNavigationStateChanged(canGoBack, callbackString, viewTitle)
            hideLoading()
        }

        override fun onShareClick() {
            delegate.onShareClick()
        }

        override fun onFinish() {
            dismiss()
        }

        override fun onShareDataReceived(shareData: ShareEntity) {
            delegate.onShareDataReceived(shareData)
        }

        override fun onTitleReceived(title: String) {
            delegate.onTitleReceived(title)
        }

        override fun onRightButton(title: String, url: String) {
            delegate.onRightButton(title, url)
        }
    }
}
