/*
 * Binds each AnchorBean to one row of the channel anchor list. onCreateViewHolder inflates the row
 * layout once per holder, and onBindViewHolder hands the bean to the holder. The holder sets the
 * nickname text and asks ImageLoader for the avatar from headPic, passing the default user picture
 * for both drawable arguments.
 */
package com.lormedex.feizao.live.itembinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gj.basemodule.image.ImageLoader
import com.lormedex.feizao.R
import com.lormedex.feizao.model.AnchorBean
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_channel_anchor.*
import me.drakeet.multitype.ItemViewBinder

/**
 * Description: 频道主播列表的主播item：头像和昵称
 */
class AnchorBeanItemBinder : ItemViewBinder<AnchorBean, AnchorBeanItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_channel_anchor, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: AnchorBean) {
        holder.bind(data)
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: AnchorBean) {
            tvNickname.text = data.nickname
            ImageLoader.getInstance().loadImage(containerView.context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
        }
    }
}
