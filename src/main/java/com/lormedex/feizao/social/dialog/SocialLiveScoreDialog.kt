/*
 * Shows a list of AudioScore items in a dialog, or an empty-state text when the list is empty,
 * with an optional confirm button that runs the caller's callback and then closes the dialog. The
 * views and the adapter exist only after onCreate, so setDatas and setNextBtnShow should be called
 * once the dialog has been shown.
 */
package com.lormedex.feizao.social.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.lormedex.feizao.R
import com.lormedex.feizao.live.itembinder.SocialLiveScoreItemBinder
import com.lormedex.feizao.live.model.AudioScore
import kotlinx.android.synthetic.main.dialog_social_live_score.*
import m.framework.utils.Utils
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

class SocialLiveScoreDialog(context: Context, private val isShowNextButton: Boolean, private val nextBlock: () -> Void) : Dialog(context, R.style.base_dialog) {

    private lateinit var adapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_social_live_score)

        // Width is the screen width less a 21 dp margin on each side; for example, on a 1080 px
        // screen where dpToPx(21) gives 63, the result is 1080 - 126 = 954 px.
        window.attributes.width = Utils.getScreenWidth(AppUtils.getContext()) - (AppUtils.dpToPx(21) * 2)

        adapter = MultiTypeAdapter()
        adapter.register(AudioScore::class.java, SocialLiveScoreItemBinder())

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        btnConfirm.visibility = if (isShowNextButton) View.VISIBLE else View.GONE
        // The callback runs before dismiss, so it fires while the dialog is still showing.
        btnConfirm.setOnClickListener {
            nextBlock()
            dismiss()
        }
    }

    fun setNextBtnShow(isShow: Boolean) {
        btnConfirm.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setDatas(list: List<AudioScore>) {
        // An empty list only changes which view is visible and leaves the adapter's items as they
        // were.
        if (list.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            tvEmpty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            adapter.setItems(list)
            adapter.notifyDataSetChanged()
        }
    }
}
