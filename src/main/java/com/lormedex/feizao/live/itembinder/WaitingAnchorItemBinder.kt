/*
 * Binds each waiting user to a row with nickname and avatar. When the binder was built with isHost
 * true, the row also shows an agree button that hands its WaitingAnchor to agreeBlock. isHost is
 * fixed per binder, so every row of one list shows or hides the button alike.
 */
package com.lormedex.feizao.live.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gj.basemodule.image.ImageLoader
import com.lormedex.feizao.R
import com.lormedex.feizao.live.model.http.WaitingAnchor
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_waiting_anchor.*
import me.drakeet.multitype.ItemViewBinder

/**
 * Description: 申请连麦的排队用户item；主持人看到"同意"按钮
 */
class WaitingAnchorItemBinder(val context: Context, val isHost: Boolean, val agreeBlock: ((WaitingAnchor) -> Unit)?) : ItemViewBinder<WaitingAnchor, WaitingAnchorItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_waiting_anchor, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: WaitingAnchor) {
        holder.bind(data)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: WaitingAnchor) {
            tvNickname.text = data.nickname
            ImageLoader.getInstance().loadImage(context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            btnAgree.visibility = if (isHost) View.VISIBLE else View.GONE
            // The listener is set even when the button is hidden, and a null agreeBlock makes the
            // tap do nothing. It captures this bind's data, so each rebind replaces it.
            btnAgree.setOnClickListener { agreeBlock?.invoke(data) }
        }
    }
}
