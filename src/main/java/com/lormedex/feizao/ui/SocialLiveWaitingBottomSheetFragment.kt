/*
 * Lists anchors waiting to link, with a title showing their count. The fragment argument picks
 * host or guest mode. A host gets an agree callback on each row, while a guest gets a button that
 * fires connectBlock. Setting datas refreshes the title and the list through notifyDataSetChanged.
 * initWidget must run before initData: it reads the mode and binds the views, then initData builds
 * the adapter and calls finishInflateBlock so the caller can supply data.
 */
package com.lormedex.feizao.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseBottomSheetDialogFragment
import com.lormedex.feizao.live.itembinder.WaitingAnchorItemBinder
import com.lormedex.feizao.live.model.http.WaitingAnchor
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

class SocialLiveWaitingBottomSheetFragment : BaseBottomSheetDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(isForHost: Boolean): SocialLiveWaitingBottomSheetFragment {
            val args = Bundle()
            val fragment = SocialLiveWaitingBottomSheetFragment()
            // The key is an instance field, so it is read from the new fragment; initWidget reads
            // the same key back.
            args.putBoolean(fragment.EXTRA_FOR_HOST, isForHost)
            fragment.arguments = args
            return fragment
        }
    }

    private val EXTRA_FOR_HOST = "extra_for_host"
    private lateinit var recyclerView: RecyclerView

    private var tvTitle: TextView? = null

    private var adapter: MultiTypeAdapter? = null
    //数据源
    var datas: List<WaitingAnchor>? = null
        set(value) {
            field = value
            // Data set before initData changes only what already exists: the title if bound, and
            // not the list, since the adapter is still null; initData pushes it later.
            notifyDataSetChanged()
        }
    private var isForHost = false
    var connectBlock: (() -> Unit)? = null
    var agreeBlock: ((anchor: WaitingAnchor) -> Unit)? = null
    var finishInflateBlock: (() -> Unit)? = null

    override fun initListener() {

    }

    override fun getLayoutRes(): Int = R.layout.dialog_sheet

    private fun updateCount() {
        // A null list counts as zero waiting, so the title reads a count of 0.
        val waitCount = if (datas == null) 0 else datas!!.size
        tvTitle?.text = AppUtils.getFormattedString(R.string.apply_count, waitCount)
    }

    override fun initWidget(view: View) {
        isForHost = arguments!!.getBoolean(EXTRA_FOR_HOST)

        val btWantLink = view.findViewById<TextView>(R.id.bt_want_link)
        // Only guests see the link button; a host has it removed from the layout.
        if (isForHost) {//房间主
            btWantLink.visibility = View.GONE
        } else {
            btWantLink.setOnClickListener {
                connectBlock?.invoke()
            }
        }

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        tvTitle = view.findViewById(R.id.tvTitle)
    }

    override fun initData() {
        // Only the host binder gets an agree callback, which forwards the tapped anchor; the guest
        // binder gets null.
        val binder = if (isForHost) {
            WaitingAnchorItemBinder(activity!!, true) {
                agreeBlock?.invoke(it)
            }
        } else {
            WaitingAnchorItemBinder(activity!!, false, null)
        }

        adapter = MultiTypeAdapter().apply {
            register(WaitingAnchor::class.java, binder)
        }

        recyclerView.adapter = adapter
        notifyDataSetChanged()

        // Runs after the adapter is attached, so data set from this callback shows at once.
        finishInflateBlock?.invoke()
    }

    fun notifyDataSetChanged() {
        updateCount()
        adapter?.let {
            // With no data the adapter gets an empty Items, which clears the list.
            it.setItems(datas ?: Items())
            it.notifyDataSetChanged()
        }
    }
}
