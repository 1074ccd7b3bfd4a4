/*
 * Binds each AudioScore to a result row showing its rank, avatar, nickname and score. The rank is
 * not in the bean. onBindViewHolder derives it from the row's place in the adapter, so rows are
 * numbered in the order the list holds them.
 */
package com.lormedex.feizao.live.itembinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gj.basemodule.image.ImageLoader
import com.lormedex.feizao.R
import com.lormedex.feizao.live.model.AudioScore
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_social_live_score.*
import me.drakeet.multitype.ItemViewBinder

/**
 * Description: 语音房计分结果item（名次、头像、昵称、得分）
 */
class SocialLiveScoreItemBinder : ItemViewBinder<AudioScore, SocialLiveScoreItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_social_live_score, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: AudioScore) {
        // Positions start at 0, so the first row shows 1 and the fifth shows 5.
        holder.bind(data, getPosition(holder) + 1)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: AudioScore, order: Int) {
            tvOrder.text = order.toString()
            tvNickname.text = data.nickname
            tvScore.text = data.score.toString()
            ImageLoader.getInstance().loadImage(containerView.context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
        }
    }
}
