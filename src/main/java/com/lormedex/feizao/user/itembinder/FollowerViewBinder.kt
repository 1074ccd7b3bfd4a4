/*
 * Shows one user per row of a multitype list and lets the row toggle a follow. onBindViewHolder
 * gives the holder the shared adapter, then bind stores the user and fills name, signature,
 * avatar, follow button and verified badge. A tap on the follow button calls the follow or
 * unfollow endpoint; on success it flips isAttention on that same UserBean and asks the adapter to
 * redraw the position, which reruns bind with the new state. A tap elsewhere on the row opens the
 * profile.
 */
package com.lormedex.feizao.user.itembinder

import android.arch.lifecycle.Lifecycle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.base.BaseFragmentActivity
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.ui.widget.CornerImageView
import com.lormedex.feizao.user.api.UserApi
import com.lormedex.feizao.user.model.UserBean
import com.gj.basemodule.image.ImageLoader
import com.sytadex.lib.network.ApiObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.network.response.NetworkResponse
import tv.zenlemex.core.util.AppUtils

/**
 * @description 关注列表item binder
 */
class FollowerViewBinder(private val context: BaseFragmentActivity)
    : ItemViewBinder<UserBean, FollowerViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup)
            = ViewHolder(inflater.inflate(R.layout.item_followers, parent, false),context)

    override fun onBindViewHolder(holder: ViewHolder, user: UserBean) {
        // Assigned on every bind so follow and unfollow can refresh the row; it must be set before
        // any click reaches them.
        holder.adapter = adapter
        holder.bind(user)

    }

    class ViewHolder(override val containerView: View, val context: BaseFragmentActivity)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        lateinit var adapter: MultiTypeAdapter
        /**
         * Latest bound user; both click handlers read it, so a click before the first bind would
         * throw.
         */
        private lateinit var user: UserBean

        init {
            // Listeners are attached once per holder and read whichever user is bound at click
            // time, so a recycled holder needs no new listeners.
            containerView.findViewById<ImageView>(R.id.btnFollow).setOnClickListener { _ ->
                if (!Utils.isFastDoubleClick()) {
                    // already followed: tapping removes the follow, otherwise adds it
                    if (user.isAttention) {
                        // adapterPosition is read at tap time, so the refresh targets where the
                        // item currently sits.
                        unfollow(user, adapterPosition, containerView.findViewById(R.id.btnFollow))
                    } else {
                        follow(user, adapterPosition, containerView.findViewById(R.id.btnFollow))
                    }
                }
            }

            containerView.setOnClickListener { _ ->

                if (!Utils.isFastDoubleClick()) {
                    NavigationUtils.openUserProfile(context, user.id, BaseFragmentActivity.sizeLimit)
                }
            }
        }

        private fun follow(bean: UserBean, position: Int, view: ImageView) {
            // Stays disabled until the request errors or completes, so further taps are ignored
            // while it is in flight.
            view.isEnabled = false
            // The subscription is tied to the activity and disposed at ON_DESTROY, so onNext is
            // not delivered after the screen is destroyed.
            UserApi.getInstance().addAttention(bean.id)
                    .doOnError { view.isEnabled = true }
                    .doOnComplete { view.isEnabled = true }
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : ApiObserver<NetworkResponse<Any>>() {
                        // Only a delivered response changes the model; on error isAttention keeps
                        // its value and the row is not redrawn.
                        override fun onNext(t: NetworkResponse<Any>) {
                            AppUtils.showToastRes(R.string.person_focus_success)
                            bean.isAttention = true
                            // Redrawing reruns bind, which switches the button to the focused
                            // background.
                            adapter.notifyItemChanged(position)
                        }
                    })
        }

        /**
         * Mirrors follow, with the same disabling, lifecycle binding and refresh, but clears
         * isAttention.
         */
        private fun unfollow(bean: UserBean, position: Int, view: ImageView) {
            view.isEnabled = false
            UserApi.getInstance().removeAttention(bean.id)
                    .doOnError { view.isEnabled = true }
                    .doOnComplete { view.isEnabled = true }
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : ApiObserver<NetworkResponse<Any>>() {
                        override fun onNext(t: NetworkResponse<Any>) {
                            AppUtils.showToastRes(R.string.person_remove_focus_success)
                            bean.isAttention = false
                            adapter.notifyItemChanged(position)
                        }
                    })

        }

        fun bind(user: UserBean) {
            this.user = user
            containerView.findViewById<TextView>(R.id.tvNickname).text = user.nickname
            containerView.findViewById<TextView>(R.id.tvBio).text = user.signature
            ImageLoader.getInstance().load(context, containerView.findViewById<CornerImageView>(R.id.ivAvatar), user.headPic,
                    R.drawable.bg_user_default, R.drawable.bg_user_default)

            // Already followed gets the focused selector, otherwise the focus selector; this is
            // what the refresh after a request updates.
            containerView.findViewById<ImageView>(R.id.btnFollow).setBackgroundDrawable(if (user.isAttention)
                AppUtils.getResources().getDrawable(R.drawable.btn_focused_selector) else AppUtils.getResources().getDrawable(R.drawable.btn_focus_selector))
            // GONE rather than INVISIBLE, so the badge takes no layout space for unverified users.
            containerView.findViewById<ImageView>(R.id.ivPlusV).visibility = if (user.verified) View.VISIBLE else View.GONE

        }


    }
}
