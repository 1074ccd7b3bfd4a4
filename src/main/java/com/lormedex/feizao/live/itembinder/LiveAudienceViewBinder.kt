/*
 * Binds one audience row of a live room for a multitype RecyclerView list. The binder inflates
 * item_live_audience, and on each bind the ViewHolder loads the avatar with Glide, sets the
 * nickname and builds a single spannable line of badge images for tvBadges. The binder also
 * attaches a click listener to the row that passes the bound user's nickname, uid, head picture
 * and type to the optional room callback. getMedals is called only from bind and reads only the
 * passed data and dimension resources.
 */
package com.lormedex.feizao.live.itembinder

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lormedex.feizao.R
import com.lormedex.feizao.common.Utils
import com.gj.basemodule.utils.LevelIconHelper
import com.lormedex.feizao.live.fragment.LiveChatFragment
import com.lormedex.feizao.live.model.http.LiveAudience
import com.gj.basemodule.common.AppConfig
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_live_audience.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

// 直播间观众信息；点击一行时交给房间的回调（打开用户名片）
class LiveAudienceViewBinder(private val callback: LiveChatFragment.ChatCallback?) : ItemViewBinder<LiveAudience, LiveAudienceViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_live_audience, parent, false)
        return ViewHolder(view)
    }

    /**
     * The click listener is replaced on every bind so that a recycled holder reports the user it
     * now shows, not an earlier one; with a null callback a click does nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, data: LiveAudience) {
        holder.bind(data)
        holder.itemView.setOnClickListener { callback?.onChatMessage(data.nickname, data.uid, data.headPic, data.type) }
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private lateinit var data: LiveAudience
        fun bind(data: LiveAudience) {
            this.data = data
            // The default avatar is shown while the request is still loading.
            val options = RequestOptions().placeholder(R.drawable.default_avatar) // 默认头像
            Glide.with(containerView).load(data.headPic).apply(options).listener(object : RequestListener<Drawable> {
                // Returning true tells Glide the failure is handled, so Glide leaves the target
                // alone; the default avatar is set directly on ivAvatar instead.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    ivAvatar.setImageResource(R.drawable.default_avatar) // 失败的加载默认
                    return true
                }

                // Returning false lets Glide put the loaded drawable into ivAvatar as usual.
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    return false
                }

            }).into(ivAvatar)// 加载头像
            tvNickname.text = data.nickname // 用户昵称
            // The badge line is rebuilt from an empty builder on each bind, so a recycled row
            // never keeps the badges of its previous user.
            val buildBadges = getMedals(data, tvBadges)
            tvBadges.text = buildBadges // 用户标签
        }

        /**
         * Appends badges in a fixed order: level, type 6 icon, fans medal, type 3 icon, guard
         * icon, then each entry of medals. Each badge that applies is preceded by one space, and
         * when none apply the result is empty.
         */
        private fun getMedals(data: LiveAudience, tvMedals: TextView): SpannableStringBuilder {
            val result = SpannableStringBuilder()

            val levelHeight = AppUtils.getDimension(R.dimen.icon_level_width).toInt()

            if (!TextUtils.isEmpty(data.level)) {
                result.append(" ")
                        .append(Utils.getImageToSpannableString(tvMedals, LevelIconHelper.resolveLevelIconUri("userlevel_", data.level), levelHeight))
            }

            // Type checks are exact string matches, so any other type adds no type icon. The two
            // checks sit apart, so a type 6 icon comes before the fans medal and a type 3 icon
            // comes after it.
            if (!TextUtils.isEmpty(data.type) && "6" == data.type) {
                result.append(" ").append(Utils.getImageToSpannableString(Utils.getFiledDrawable("usertype_", data.type)))
            }

            // 粉丝勋章
            if (!TextUtils.isEmpty(data.fansMedal)) {
                val width = AppUtils.getDimension(R.dimen.fans_medal_width).toInt()
                val height = AppUtils.getDimension(R.dimen.fans_medal_height).toInt()
                // fansMedal is a path appended to the configured usermodel_base, not a full URL.
                result.append(" ").append(Utils.getImageToSpannableString(tvMedals, AppConfig.getInstance().usermodel_base + data.fansMedal, width, height))//粉丝勋章

            }
            if (!TextUtils.isEmpty(data.type) && "3" == data.type) {
                result.append(" ").append(Utils.getImageToSpannableString(Utils.getFiledDrawable("usertype_", data.type)))
            }

            if (data.isGuard) {
                // guardType is turned into text to pick the matching user_guard_level_ drawable.
                result.append(" ").append(Utils.getImageToSpannableString(Utils.getFiledDrawable("user_guard_level_", data.guardType.toString()), Utils.dpToPx(21f)))
            }
            // 徽章
            val medals = data.medals
            // A null list adds nothing, and an empty list adds nothing as well.
            if (medals != null) {
                // All medals share this one pixel height, and each width follows from that medal's
                // own rate.
                val height = AppUtils.dpToPx(21)
                for (medal in medals) {
                    val medalUri = LevelIconHelper.getMedalSample(medal)
                    // Worked example: if 21 dp is 63 px and getRate() returns 1.5, then 63 × 1.5 =
                    // 94.5, which toInt() truncates to a width of 94.
                    val width = (height.toFloat() * medalUri.getRate()).toInt()
                    val url = medalUri.getUrl()
                    result.append(" ").append(Utils.getImageToSpannableString(tvMedals, url, width, height))
                }
            }
            return result
        }
    }
}
