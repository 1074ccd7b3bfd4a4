/*
 * Binds each seat of a voice room to a seat cell and forwards taps unless the seat is disabled.
 * bind checks the seat in the order occupied, then locked, then empty. The label becomes the
 * nickname, the locked text, or the empty text filled with the seat's position. The avatar is
 * either loaded from headPic or set to the locked or empty icon. Score and gift icon show only for
 * an occupied seat, and the avatar's selected state follows isTalking.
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
import kotlinx.android.synthetic.main.item_social_live_audio_seat.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

/**
 * Description: 语音直播间的麦位（1~6号）：有人时显示头像、昵称和积分，空位显示号码或"已锁定"；
 * 点麦位回调 (麦位, 列表下标, 是否点的礼物)
 */
class SocialLiveCameraItemBinder(val context: Context, val clickBlock: (SocialLiveAnchorCameraInfoBean, Int, Boolean) -> Unit) : ItemViewBinder<SocialLiveAnchorCameraInfoBean, SocialLiveCameraItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_social_live_audio_seat, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: SocialLiveAnchorCameraInfoBean) {
        holder.bind(data)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: SocialLiveAnchorCameraInfoBean) {
            // isPlaying is tested first, so a seat that is both occupied and locked shows the
            // nickname. For example, position 4, empty and unlocked, gets the empty text formatted
            // with 4.
            tvSeatName.text = when {
                data.isPlaying -> data.nickname
                data.isLock -> AppUtils.getString(R.string.social_audio_seat_locked)
                else -> AppUtils.getFormattedString(R.string.social_audio_seat_empty, data.position)
            }
            // The score text is written on every bind, even while hidden, so it is already current
            // when the seat fills.
            tvSeatScore.text = data.totalScore.toString()
            tvSeatScore.visibility = if (data.isPlaying) View.VISIBLE else View.GONE
            ivSeatGift.visibility = if (data.isPlaying) View.VISIBLE else View.GONE
            ivSeatAvatar.isSelected = data.isTalking
            if (data.isPlaying) {
                ImageLoader.getInstance().loadImage(context, ivSeatAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            } else {
                ivSeatAvatar.setImageResource(if (data.isLock) R.drawable.icon_social_audio_seat_locked else R.drawable.icon_social_audio_seat_empty)
            }
            // disable is read at tap time from the bean bound here, not at bind time. While it is
            // true, taps on the cell and on the gift icon both do nothing.
            containerView.setOnClickListener { if (!data.disable) clickBlock(data, adapterPosition, false) }
            ivSeatGift.setOnClickListener { if (!data.disable) clickBlock(data, adapterPosition, true) }
        }
    }
}
