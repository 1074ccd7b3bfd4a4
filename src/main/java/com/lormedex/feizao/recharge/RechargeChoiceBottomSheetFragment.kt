/*
 * Shows a bottom sheet with two payment rows. Tapping a row closes the sheet and broadcasts the
 * chosen RechargeType as a RechargeSelectedEvent on the default EventBus.
 */
package com.lormedex.feizao.recharge

import android.view.View
import android.widget.LinearLayout
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseBottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

class RechargeChoiceBottomSheetFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {
    override fun initData() {

    }

    override fun initListener() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_recharge_way
    }

    override fun initWidget(view: View) {
        // Both rows share this fragment as their listener, and onClick tells them apart by view
        // id.
        view.findViewById<LinearLayout>(R.id.ll_wx_pay).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_zfb_pay).setOnClickListener(this)
    }

    override fun getDimAmount(): Float {
        return 0.5f
    }

    override fun onClick(view: View) {
        // Any id other than ll_wx_pay maps to ZHI_FU_BAO, so the ll_zfb_pay row yields that type.
        val type = when(view.id) {
            R.id.ll_wx_pay -> RechargeType.WEI_XIN
            else -> RechargeType.ZHI_FU_BAO
        }
        // Dismissal is requested before the event is posted.
        this.dismiss()
        EventBus.getDefault().post(RechargeSelectedEvent(type))
    }
}
