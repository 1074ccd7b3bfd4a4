/*
 * Shows a bottom-anchored dialog with no title that holds a vertical RecyclerView of AnchorBean
 * rows. The MultiTypeAdapter is built and given its AnchorBean binder in onCreate, attached to the
 * list in onCreateView, and filled in onStart, so these callbacks must run in the fragment's usual
 * order. onStart also sizes the window to full width and a reduced height, with no dimming behind
 * it.
 */
package com.lormedex.feizao.live.channel

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lormedex.feizao.R
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.live.itembinder.AnchorBeanItemBinder
import com.lormedex.feizao.model.AnchorBean
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

@ContainerOptions(CacheImplementation.SPARSE_ARRAY)
class ChannelAnchorListDialog : DialogFragment() {

    companion object {
        const val TAG = "ChannelAnchorListDialog"

        @JvmStatic
        fun newInstance(): ChannelAnchorListDialog = ChannelAnchorListDialog()
    }

    private lateinit var rootView: View
    private lateinit var adapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogTheme)

        // Built here rather than in onCreateView because onCreateView reads this lateinit field,
        // and reading it before assignment would throw.
        adapter = MultiTypeAdapter().apply {
            register(AnchorBean::class.java, AnchorBeanItemBinder())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_channel_anchor_list, container, false).apply {
            findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(this@ChannelAnchorListDialog.context)
                adapter = this@ChannelAnchorListDialog.adapter
            }
        }
        return rootView
    }

    private fun initDialogUI() {
        dialog.apply {
            setCanceledOnTouchOutside(true)
            window.apply {
                setGravity(Gravity.BOTTOM)
                setDimAmount(0f)
                // For example, if the second value from Utils.getScreenWH is 1920 and dpToPx(200)
                // returns 600, the window is 1320 pixels tall.
                val displayHeight = Utils.getScreenWH(AppUtils.getContext())[1]
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, displayHeight - AppUtils.dpToPx(200))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        initDialogUI()

        // Runs on every onStart, so each restart replaces the list with five default-constructed
        // AnchorBean items.
        val arr = ArrayList<AnchorBean>().apply {
            add(AnchorBean())
            add(AnchorBean())
            add(AnchorBean())
            add(AnchorBean())
            add(AnchorBean())
        }
        adapter.setItems(arr)
        // A full refresh, since the whole item list has just been swapped.
        adapter.notifyDataSetChanged()
    }
}
