/*
 * Shows moderator search results as list rows with a nickname, a description, a level icon, an
 * avatar, a live indicator and a verified badge, and opens the moderator's room on tap. The binder
 * passes the Context it was built with into each holder for navigation. Each holder keeps the last
 * bound bean in user, and the click listener set once in init reads it. A tap therefore always
 * acts on the row's current data. Taps are ignored while Utils.isFastDoubleClick(500) returns
 * true.
 */
package com.lormedex.feizao.user.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.common.Utils
import com.gj.basemodule.utils.LevelIconHelper
import com.lormedex.feizao.ui.widget.CornerImageView
import com.lormedex.feizao.user.model.ModeratorBean
import com.gj.basemodule.image.ImageLoader
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import java.util.HashMap

class SearchViewBinder(val context: Context) : ItemViewBinder<ModeratorBean, SearchViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_search, parent, false)

        // The holder navigates with this binder's Context and not with containerView.context.
        return ViewHolder(view, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: ModeratorBean) {
        holder.bind(data)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, context: Context) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {

        /**
         * Assigned in bind; a click before the first bind would throw because it is lateinit.
         */
        private lateinit var user: ModeratorBean

        init {
            // Opens the moderator's room, social live rooms take a separate route
            containerView.setOnClickListener {
                if (!Utils.isFastDoubleClick(500)) {
                    // The room type is chosen from rid alone, and the social route gets only rid
                    // as a string.
                    if (Utils.isSocialLive(user.rid)) {
                        NavigationUtils.openSocialLiveRoom(context, user.rid.toString())
                    } else {
                        // The "rid" key is always set. The "videoPlayUrl" key is added only when
                        // videoPlayFlv is non-null, so the map never holds a null value.
                        val params = HashMap<String, String>()
                        params.put("rid", user.rid.toString())
                        val videoPlayUrl = user.videoPlayFlv
                        if (videoPlayUrl != null) {
                            params.put("videoPlayUrl", videoPlayUrl)
                        }
                        NavigationUtils.goToLiveRoom(context, params)
                    }
                }
            }
        }

        fun bind(data: ModeratorBean) {
            user = data

            containerView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
            containerView.findViewById<TextView>(R.id.tvBio).text = data.moderatorDesc
            // With a level, the icon URI is built from the "user_anchor_" prefix and the level.
            // Without one, INVISIBLE hides the icon but keeps its space, unlike the GONE used for
            // the other badges.
            if (data.moderatorLevel != null) {
                containerView.findViewById<ImageView>(R.id.ivLevel).visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(containerView.context, containerView.findViewById<ImageView>(R.id.ivLevel),
                        LevelIconHelper.resolveLevelIconUri("user_anchor_", data.moderatorLevel))
            } else {
                containerView.findViewById<ImageView>(R.id.ivLevel).visibility = View.INVISIBLE
            }
            // Both fallback drawables passed to the loader are bg_user_default.
            ImageLoader.getInstance()
                    .loadImage(containerView.context, containerView.findViewById<CornerImageView>(R.id.ivAvatar), data.headPic,
                            R.drawable.bg_user_default, R.drawable.bg_user_default)
            // Visibility is set on both branches on every bind, so a recycled row never keeps the
            // previous item's live indicator or badge.
            containerView.findViewById<RelativeLayout>(R.id.rlIsPlaying).visibility =
                    if (data.isPlaying) View.VISIBLE else View.GONE
            containerView.findViewById<ImageView>(R.id.ivPlusV).visibility =
                    if (data.verified) View.VISIBLE else View.GONE
        }
    }
}
