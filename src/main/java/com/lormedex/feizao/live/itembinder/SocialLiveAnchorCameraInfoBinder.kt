/*
 * Binds each seat bean of a multi-person room to a seat cell and sends taps back with the bean,
 * its list position and whether the gift view was tapped. bind branches on isPlaying. A taken seat
 * loads the nickname, earned coins and avatar, and shows the gift view. An empty seat shows the
 * apply-for-mic text, blank coins and the default picture set straight on the image view. Each
 * bind sets two listeners: one on the whole cell (flag false) and one on the gift view (flag
 * true).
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
 * Description: 多人直播的麦位（1~6号）；点击麦位回调(麦位, 列表位置, 是否点的送礼)
 */
class SocialLiveAnchorCameraInfoBinder(val context: Context, val clickBlock: (SocialLiveAnchorCameraInfoBean, Int, Boolean) -> Unit) : ItemViewBinder<SocialLiveAnchorCameraInfoBean, SocialLiveAnchorCameraInfoBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_social_live_anchor_camera_info, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: SocialLiveAnchorCameraInfoBean) {
        holder.bind(data)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: SocialLiveAnchorCameraInfoBean) {
            tvPosition.text = data.position.toString()
            if (data.isPlaying) {
                tvNickname.text = data.nickname
                tvCoin.text = data.earnCoin
                ImageLoader.getInstance().loadImage(context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            } else {
                tvNickname.setText(R.string.live_multi_apply_link)
                tvCoin.text = ""
                ivAvatar.setImageResource(R.drawable.bg_user_default)
            }
            tvGift.visibility = if (data.isPlaying) View.VISIBLE else View.GONE
            // The lambdas capture this bind's data, so each rebind must replace them, and the
            // position is read when tapped. Example: tapping the gift on the cell at index 2 calls
            // clickBlock(data, 2, true).
            containerView.setOnClickListener { clickBlock(data, adapterPosition, false) }
            tvGift.setOnClickListener { clickBlock(data, adapterPosition, true) }
        }
    }
}
