/*
 * Shows beauty controls in a bottom sheet by hosting a FaceUBeautyContainerFragment in
 * containerBeauty and passing it the OnFUControlListener stored by setFaceURender. The listener is
 * handed over only in initWidget, so setFaceURender must be called before that; later calls change
 * only the dialog's field.
 */
package com.lormedex.feizao.live.ui

import android.view.View

import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.FragmentUtils
import com.lormedex.feizao.base.BaseBottomSheetDialogFragment
import com.lormedex.feizao.live.fragment.FaceUBeautyContainerFragment
import com.faceunity.OnFUControlListener

class LiveFaceUBeautyDialog : BaseBottomSheetDialogFragment() {

    private var render: OnFUControlListener? = null
    private var beautyContainerFragment: FaceUBeautyContainerFragment? = null

    override fun getLayoutRes(): Int = R.layout.dialog_faceu_beauty

    override fun initWidget(view: View) {
        // Reuse an already attached container fragment, otherwise add a new one
        beautyContainerFragment = childFragmentManager.findFragmentById(R.id.containerBeauty) as FaceUBeautyContainerFragment?
        if (beautyContainerFragment == null) {
            beautyContainerFragment = FaceUBeautyContainerFragment.newInstance()
            FragmentUtils.addFragment(childFragmentManager, beautyContainerFragment!!, R.id.containerBeauty)
        }
        // Runs for reused and newly added fragments alike, so either one gets the current render,
        // which may be null.
        beautyContainerFragment!!.setRender(render)
    }

    override fun initData() {
    }

    override fun initListener() {

    }

    fun setFaceURender(render: OnFUControlListener?) {
        this.render = render
    }


    companion object {

        @JvmStatic
        fun newInstance(): LiveFaceUBeautyDialog {
            return LiveFaceUBeautyDialog()
        }
    }
}
