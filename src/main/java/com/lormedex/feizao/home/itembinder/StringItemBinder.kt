/*
 * Binds plain String items of a MultiType list to a title row, so each string becomes the text of
 * the row's TextView.
 */
package com.lormedex.feizao.home.itembinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormedex.feizao.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 列表中的文字标题行（如"热门主播"）
 */
class StringItemBinder : ItemViewBinder<String, StringItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        return ViewHolder(inflater.inflate(R.layout.item_home_title, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.titleView.text = item
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvHomeTitle)
    }
}
