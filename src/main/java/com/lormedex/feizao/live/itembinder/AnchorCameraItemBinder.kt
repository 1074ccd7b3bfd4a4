/*
 * Binds each seat bean to one cell of the viewer's seat strip under the video and reports taps by
 * list position. On every bind the holder checks isPlaying for each field. A taken seat shows the
 * nickname, earned coins and the avatar from headPic. An empty seat shows the apply-for-mic text,
 * no coins and a null picture address. The gift view is hidden for every seat.
 */
package com.lormedex.feizao.live.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gj.basemodule.image.ImageLoader
import com.lormedex.feizao.R
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_social_live_anchor_camera_info.*
import me.drakeet.multitype.ItemViewBinder

/**
 * Description: 观众端视频下方的麦位条；点击回调列表位置
 */
class AnchorCameraItemBinder(val context: Context, val clickBlock: (Int) -> Unit) : ItemViewBinder<SocialLiveAnchorCameraInfoBean, AnchorCameraItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_social_live_anchor_camera_info, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: SocialLiveAnchorCameraInfoBean) {
        holder.bind(data)
    }

    /**
     * Inner, so the holder can read the outer context and clickBlock; the sparse-array cache keeps
     * the views it finds by id.
     */
    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: SocialLiveAnchorCameraInfoBean) {
            tvPosition.text = data.position.toString()
            tvNickname.text = if (data.isPlaying) data.nickname else context.getString(R.string.live_multi_apply_link)
            tvCoin.text = if (data.isPlaying) data.earnCoin else ""
            ImageLoader.getInstance().loadImage(context, ivAvatar, if (data.isPlaying) data.headPic else null, R.drawable.bg_user_default, R.drawable.bg_user_default)
            tvGift.visibility = View.GONE
            // Set on every bind so a recycled cell drops its old listener. adapterPosition is read
            // at tap time, so it is the cell's position when tapped.
            containerView.setOnClickListener { clickBlock(adapterPosition) }
        }
    }
}
