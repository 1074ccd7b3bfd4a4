/*
 * Binds each OnlineUserBean to a cell that shows only its avatar. ImageLoader loads it from
 * headPic, with the default user picture for both drawable arguments. No other field of the bean
 * is read, and the cells take no taps.
 */
package com.lormedex.feizao.live.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gj.basemodule.image.ImageLoader
import com.lormedex.feizao.R
import com.lormedex.feizao.live.model.OnlineUserBean
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_social_live_new_online_user.*
import me.drakeet.multitype.ItemViewBinder

/**
 * Description: 多人直播间顶部新进用户的头像
 */
class SocialLiveNewOnlineUserItemBinder(val context: Context) : ItemViewBinder<OnlineUserBean, SocialLiveNewOnlineUserItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_social_live_new_online_user, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: OnlineUserBean) {
        holder.bind(data)
    }

    /**
     * Inner only so it can use the outer context for image loading; the sparse-array cache keeps
     * the avatar view once it is found.
     */
    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: OnlineUserBean) {
            ImageLoader.getInstance().loadImage(context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
        }
    }
}
