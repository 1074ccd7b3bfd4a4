/*
 * Binds album rows for a MultiType list. The row at adapter position 0 shows the edit-album view
 * and hides the photo, and every other row loads its photo through ImageLoader. A click on any
 * row, the entry row included, passes that row's item and its adapter position to onItemClick.
 */
package com.lormedex.feizao.social.itemviewbinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.gj.basemodule.image.ImageLoader
import com.lormedex.feizao.R
import com.lormedex.feizao.model.AlbumBean
import me.drakeet.multitype.ItemViewBinder

/**
 * 我的相册：第 0 项是编辑相册的入口，其余为照片；点击时交出照片和它在列表中的位置
 */
class AlbumViewBinder(private val context: Context, private val onItemClick: (AlbumBean, Int) -> Unit) :
        ItemViewBinder<AlbumBean, AlbumViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_user_album, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: AlbumBean) {
        val isEntry = getPosition(holder) == 0
        holder.edit.visibility = if (isEntry) View.VISIBLE else View.GONE
        holder.photo.visibility = if (isEntry) View.GONE else View.VISIBLE
        if (!isEntry) {
            // The remote url wins. A null or empty url falls back to the local path, so an item
            // with url "" and a path set loads the local file.
            val photo = if (item.url.isNullOrEmpty()) item.path else item.url
            ImageLoader.getInstance().load(context, holder.photo, photo)
        }
        // adapterPosition is read when the click happens, not at bind time, so it follows rows
        // that have moved since binding.
        holder.itemView.setOnClickListener { onItemClick(item, holder.adapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photo: ImageView = itemView.findViewById(R.id.iv_photo)
        val edit: View = itemView.findViewById(R.id.tv_edit_album)
    }
}
