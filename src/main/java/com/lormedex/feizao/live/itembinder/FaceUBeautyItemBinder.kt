/*
 * Binds FaceUBeautyData entries of a multitype list to rows inflated from item_faceu_beauty. Each
 * row shows an icon, a title and a selected state. The binder gives every ViewHolder it creates
 * the same Items list and listener, so any row can read and change the selection flags of all
 * entries. bind stores the row's current entry and copies its flags onto the views. A click on an
 * unselected row clears every flag, sets its own, and reports the entry and its adapter position.
 */
package com.lormedex.feizao.live.itembinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.live.model.FaceUBeautyData
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import tv.zenlemex.core.util.AppUtils

class FaceUBeautyItemBinder(
    val items: Items,
    val listener: FaceUBeautyItemBinder.FaceUBeautyItemClickListener
) :
    ItemViewBinder<FaceUBeautyData, FaceUBeautyItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: FaceUBeautyData) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_faceu_beauty, parent, false)
        // Every holder shares this one Items list, so a click in any row can clear the selection
        // of entries shown in other rows.
        return ViewHolder(root, items, listener)
    }

    class ViewHolder(
        override val containerView: View,
        items: Items,
        listener: FaceUBeautyItemClickListener
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            // Single selection: only react when this item is not already selected
            containerView.setOnClickListener {
                if (!data.isSelected) {
                    items.forEach {
                        // The cast expects every entry in items to be a FaceUBeautyData; an entry
                        // of any other type throws ClassCastException here.
                        val tmp = it as FaceUBeautyData
                        if (tmp.isSelected) {
                            tmp.isSelected = false
                        }
                    }
                    data.isSelected = true
                    // The listener runs after the flags change, so at that point this entry is the
                    // only selected one.
                    listener.onItemClick(data, adapterPosition)
                }
            }
        }

        /**
         * bind sets this each time the holder is reused, so the click handler always acts on the
         * entry the row currently shows.
         */
        private lateinit var data: FaceUBeautyData
        fun bind(data: FaceUBeautyData) {
            this.data = data
            containerView.findViewById<ImageView>(R.id.ivFilterIcon)
                .setImageResource(data.resId)

            containerView.findViewById<View>(R.id.ivFilterChoose).isSelected = data.isSelected
            containerView.findViewById<TextView>(R.id.tvFilterName).text = AppUtils.getString(data.titleId)
            containerView.findViewById<TextView>(R.id.tvFilterName).isSelected = data.isSelected
        }
    }

    interface FaceUBeautyItemClickListener {
        fun onItemClick(data: FaceUBeautyData, position: Int)
    }

}
