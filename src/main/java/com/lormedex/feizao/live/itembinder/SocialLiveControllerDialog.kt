/*
 * Shows a dialog listing ControlAdmin entries, each with a remove button, and passes the tapped
 * row's position to removeBlock. The adapter exists from construction. Its binder, layout manager
 * and RecyclerView are wired only in onCreate, after setContentView. setData copies the caller's
 * list into the adapter, refreshes it and updates the empty label, which shows only while there
 * are no items.
 */
package com.lormedex.feizao.live.itembinder

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lormedex.feizao.R
import com.lormedex.feizao.live.model.ControlAdmin
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.dialog_social_live_controller.*
import kotlinx.android.synthetic.main.item_social_live_controller.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Description: 语音直播间主持人的遥控管理员列表；点"移除"回调该管理员在列表中的位置
 */
class SocialLiveControllerDialog(context: Context, val removeBlock: (Int) -> Unit) : Dialog(context, R.style.base_dialog) {

    private val adapter = MultiTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_social_live_controller)
        adapter.register(ControlAdmin::class.java, ControllerItemBinder())
        rvControllers.layoutManager = LinearLayoutManager(context)
        rvControllers.adapter = adapter
        refreshEmpty()
    }

    fun setData(list: List<ControlAdmin>) {
        // A copy, so later changes to the caller's list don't reach the adapter until setData is
        // called again. Positions keep matching the list as it was passed.
        adapter.items = ArrayList(list)
        adapter.notifyDataSetChanged()
        refreshEmpty()
    }

    private fun refreshEmpty() {
        // Safe call because the label isn't found, and is null, until onCreate sets the content
        // view. onCreate calls this again once the label exists.
        tvControllerEmpty?.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    inner class ControllerItemBinder : ItemViewBinder<ControlAdmin, ControllerItemBinder.ViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            return ViewHolder(inflater.inflate(R.layout.item_social_live_controller, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, data: ControlAdmin) {
            holder.tvControllerName.text = data.nickname
            // adapterPosition is read at tap time and indexes the list given to the last setData.
            holder.btnRemoveController.setOnClickListener { removeBlock(holder.adapterPosition) }
        }

        @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
        inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
    }
}
