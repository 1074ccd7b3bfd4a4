/*
 * Binds ZegoFilterData entries of a multitype list to rows inflated from item_zego_filter. Each
 * row shows an icon and a name, plus a check mark that appears only when the filter is selected.
 * Each ViewHolder shares the binder's Items list and listener. Any click, even on the filter that
 * is already selected, clears all flags, selects its own entry, saves its type through
 * UserInfoConfig, and then calls the listener. bind only reads the flags, so the views change only
 * when a row is bound again.
 */
package com.lormedex.feizao.live.itembinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.config.UserInfoConfig
import com.lormedex.feizao.live.model.ZegoFilterData
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import tv.zenlemex.core.util.AppUtils

class ZegoFilterItemBinder(
    val items: Items,
    val listener: ZegoFilterItemBinder.ZegoFilterItemClickListener
) :
    ItemViewBinder<ZegoFilterData, ZegoFilterItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: ZegoFilterData) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_zego_filter, parent, false)
        return ViewHolder(root, items, listener)
    }

    class ViewHolder(
        override val containerView: View,
        items: Items,
        listener: ZegoFilterItemClickListener
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            // Single selection: clear every other filter, select this one and remember it
            containerView.setOnClickListener {
                // There is no already-selected check here, so clicking the selected filter again
                // repeats the save and the callback.
                items.forEach {
                    // Every entry in items must be a ZegoFilterData, or the cast throws
                    // ClassCastException.
                    val tmp = it as ZegoFilterData
                    if (tmp.isSelected) {
                        tmp.isSelected = false
                    }
                }
                data.isSelected = true
                UserInfoConfig.getInstance().updateZegoFilter(data.type)
                listener.onItemClick(data)
            }
        }

        /**
         * bind sets this each time the holder is reused, so the click handler saves the type of
         * the entry the row currently shows.
         */
        private lateinit var data: ZegoFilterData
        fun bind(data: ZegoFilterData) {
            this.data = data
            containerView.findViewById<ImageView>(R.id.ivFilterIcon).setImageResource(data.resId)

            // GONE, rather than INVISIBLE, means the check mark takes up no layout space on
            // unselected rows.
            containerView.findViewById<ImageView>(R.id.ivFilterChoose).visibility =
                if (data.isSelected) View.VISIBLE else View.GONE
            containerView.findViewById<TextView>(R.id.tvFilterName).text = AppUtils.getString(data.nameId)
            containerView.findViewById<TextView>(R.id.tvFilterName).isSelected = data.isSelected
        }
    }

    interface ZegoFilterItemClickListener {
        fun onItemClick(filter: ZegoFilterData)
    }

}
