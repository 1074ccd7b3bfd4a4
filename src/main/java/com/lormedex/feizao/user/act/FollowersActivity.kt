/*
 * Lists, page by page, the users who follow the given user. Pull-to-refresh reloads from page 0
 * and load-more asks for the next page. Each reply builds a new Items list, either fresh on
 * refresh or copied from the old one on load-more, and hands it to the adapter. pager moves only
 * on success. The loading layout switches between error, empty and content, and its load callback
 * triggers a refresh.
 */
package com.lormedex.feizao.user.act

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseFragmentActivity
import com.lormedex.feizao.user.api.UserApi
import com.lormedex.feizao.user.itembinder.FollowerViewBinder
import com.lormedex.feizao.user.model.UserBean
import com.sytadex.lib.network.ApiObserver
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.activity_following.*
import kotlinx.android.synthetic.main.pager_empty.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import com.lormedex.feizao.ui.widget.SuperLoadingLayout

/**
 * 粉丝列表：关注了这个用户的人，布局和行与关注列表相同
 */
class FollowersActivity : BaseFragmentActivity() {
    private lateinit var userId: String
    private var isOwner: Boolean = false
    private val adapter = MultiTypeAdapter()
    /**
     * This is the next page to request; it stays 0 until a load succeeds.
     */
    private var pager = 0
    private var items = Items()

    companion object {
        @JvmStatic
        fun actionStart(context: Activity, userId: String, isOwner: Boolean, requestCode: Int) {
            val intent = Intent(context, FollowersActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_IS_OWNER, isOwner)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_following

    override fun initViews() {
        adapter.register(UserBean::class.java, FollowerViewBinder(this))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) = getFollowers(true)
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) = getFollowers(false)
        })
    }

    private fun getFollowers(isRefresh: Boolean) {
        // A refresh always asks for page 0. With pager at 3, load-more asks for page 3, and
        // success sets pager to 4.
        val page = if (isRefresh) 0 else pager
        UserApi.getInstance()
                .fetchFollowPage(page, userId)
                .doOnError {
                    // The error state covers the screen only when no rows have been shown yet.
                    if (items.isEmpty()) loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                    if (isRefresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<List<UserBean>>() {
                    override fun onNext(t: List<UserBean>) {
                        // The adapter gets a new list object each time rather than an append to
                        // the one it holds.
                        items = if (isRefresh) Items() else Items(items)
                        pager = page + 1
                        items.addAll(t)
                        adapter.items = items
                        adapter.notifyDataSetChanged()
                        if (isRefresh) {
                            // The loading state changes only on refresh, so an empty load-more
                            // page leaves the current rows showing.
                            loadingPager.setState(if (items.isEmpty()) SuperLoadingLayout.STATE_EMPTY else SuperLoadingLayout.STATE_CONTENT)
                            if (items.isEmpty()) {
                                tvEmpty.text = getString(if (isOwner) R.string.user_no_fans else R.string.others_no_fans)
                            }
                            refreshLayout.finishRefresh()
                        } else {
                            // This ends the load-more indicator with a delay of 0.
                            refreshLayout.finishLoadMore(0)
                        }
                    }
                })
    }

    override fun initListeners() {
        rlBack.setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The user id extra is required; a missing one throws on this assignment to a non-null
        // property.
        userId = intent.getStringExtra(EXTRA_USER_ID)
        isOwner = intent.getBooleanExtra(EXTRA_IS_OWNER, false)
        tvTitle.text = getString(if (isOwner) R.string.person_me_fans else R.string.person_ta_fans)
        // The loading layout's data-load callback runs a full refresh from page 0.
        loadingPager.setOnDataLoadListener { getFollowers(true) }
    }
}
