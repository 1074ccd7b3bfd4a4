/*
 * Shows a camera preview with a beauty-filter panel in a bottom sheet, and runs the apply button's
 * callback before closing. The presenter is made once in onCreate and drives the stream: it is
 * started in onResume and its pusher is torn down in onPause and again in dismiss. The presenter
 * reaches the preview surface through getPreviewView, which only works once initWidget has bound
 * the views.
 */
package com.lormedex.feizao.ui

import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.Button
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.FragmentUtils
import com.lormedex.feizao.base.BaseBottomSheetDialogFragment
import com.lormedex.feizao.live.fragment.FaceUBeautyContainerFragment
import com.zego.videotalk.ZegoAppDelegate

class SocialLiveBeautySettingsDialog : BaseBottomSheetDialogFragment(), SocialLiveBeautyBottomContract.View {
    companion object {
        @JvmStatic
        fun newInstance(btnBlock: () -> Unit): SocialLiveBeautySettingsDialog {
            val fragment = SocialLiveBeautySettingsDialog()
            // The callback lives only in this field, not in the arguments Bundle, so an instance
            // the system rebuilds has none and the button then just dismisses.
            fragment.block = btnBlock
            return fragment
        }
    }

    private lateinit var liveVideoView: TextureView
    private lateinit var  btApplyChat: Button
    private var block: (() -> Unit)? = null
    private var presenter: SocialLiveBeautyBottomContract.Presenter? = null

    private var beautyContainerFragment: FaceUBeautyContainerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(presenter==null){
            presenter = SocialLiveBeautyBottomSheetPresenter.newInstance(this)
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_social_live_bottom_beauty

    override fun initWidget(view: View) {
        liveVideoView = view.findViewById(R.id.video_view)
        btApplyChat = view.findViewById(R.id.btApplyChat)
        initFragment()
    }

    private fun initFragment() {
        // Looking the panel up first reuses one already restored into the container, so a second
        // panel is not added on top of it.
        beautyContainerFragment = childFragmentManager.findFragmentById(R.id.container_beauty) as FaceUBeautyContainerFragment?

        if (beautyContainerFragment == null) {
            beautyContainerFragment = FaceUBeautyContainerFragment.newInstance()
            FragmentUtils.addFragment(childFragmentManager, beautyContainerFragment!!, R.id.container_beauty)
        }

        // The renderer is set on both the found and the new panel, because a restored instance
        // does not keep it.
        beautyContainerFragment!!.setRender(ZegoAppDelegate.getInstance().faceunityController)
    }

    override fun initListener() {
        btApplyChat.setOnClickListener{
            block?.invoke()
            dismiss()
        }
    }

    override fun initData() {

    }

    override fun dismiss() {
        // The pusher is torn down before the sheet closes; onPause also calls destroyPusher, so it
        // can run twice for one close.
        destroyVideoView()
        super.dismiss()
    }

    override fun onPause() {
        super.onPause()
        presenter?.destroyPusher()
    }

    override fun onResume() {
        // The stream starts before super.onResume, and context!! throws if the fragment is not
        // attached.
        presenter?.initLiveStream(context!!)
        super.onResume()
    }


    override fun getPreviewView(): TextureView {
        // liveVideoView is lateinit, so a call before initWidget throws.
        return liveVideoView
    }

    private fun destroyVideoView() {
        presenter?.destroyPusher()
    }
}
