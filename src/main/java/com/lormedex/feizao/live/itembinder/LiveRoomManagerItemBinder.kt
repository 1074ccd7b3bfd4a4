/*
 * Lists a live room's managers with avatar, level icon and nickname, each row having a cancel
 * button. Pressing cancel logs an analytics event, then calls unsetAdmin with the bound uid. The
 * request is tied to the activity lifecycle and disposed at ON_DESTROY. On a response, the holder
 * reports its adapter position through OnRemoveRoomManagerListener so the owner can drop that row.
 */
package com.lormedex.feizao.live.itembinder

import android.arch.lifecycle.Lifecycle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseFragmentActivity
import com.lormedex.feizao.common.Utils
import com.gj.basemodule.utils.LevelIconHelper
import com.lormedex.feizao.live.api.LiveRoomApi
import com.lormedex.feizao.live.model.RoomManager
import com.gj.basemodule.image.ImageLoader
import com.sytadex.lib.network.ApiObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.analytics.MobclickAgent
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_live_room_manager.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.network.response.NetworkResponse
import tv.zenlemex.core.util.AppUtils

/**
 * Description: 直播间房管列表
 */
class LiveRoomManagerItemBinder(val context: BaseFragmentActivity, val listener: OnRemoveRoomManagerListener) : ItemViewBinder<RoomManager, LiveRoomManagerItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_live_room_manager, parent, false)
        return ViewHolder(itemView, context, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: RoomManager) {
        holder.bind(data)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, val context: BaseFragmentActivity, val listener: OnRemoveRoomManagerListener) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Assigned in bind; the cancel click reads it, so a row must be bound before its button is
         * pressed.
         */
        private lateinit var user: RoomManager;

        init {
            // Registered once in init; it uses the user bound at click time, not at creation.
            ivCancelManager.setOnClickListener {
                MobclickAgent.onEvent(AppUtils.getContext(), "cancelManagerByBroadcaster")
                removeRoomManager(user.uid)
            }
        }

        private fun removeRoomManager(uid: String?) {
            // The uid is nullable and is passed to unsetAdmin unchanged.
            LiveRoomApi.getInstance().unsetAdmin(uid)
                    .`as`(AutoDispose.autoDisposable<NetworkResponse<Any>>(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : ApiObserver<NetworkResponse<Any>>() {
                        // Only onNext is overridden, so any emitted response triggers removal;
                        // failures are left to ApiObserver.
                        override fun onNext(networkResponse: NetworkResponse<Any>) {
                            // adapterPosition is read when the response arrives, not at click
                            // time; if the row has left the adapter by then, it is
                            // RecyclerView.NO_POSITION (-1).
                            listener.onRemoved(adapterPosition)
                        }
                    })

        }

        fun bind(data: RoomManager) {
            this.user = data
            // Images load with the activity passed in rather than the view's own context.
            ImageLoader.getInstance().loadImage(context, ivManagerAvatar, data.headPic,  R.drawable.bg_user_default, R.drawable.bg_user_default)
            ImageLoader.getInstance().loadImage(context, ivManagerLevel, LevelIconHelper.resolveLevelIconUri("userlevel_", data.level.toString()))
            tvManagerNickname.text = data.nickname
        }
    }
}
