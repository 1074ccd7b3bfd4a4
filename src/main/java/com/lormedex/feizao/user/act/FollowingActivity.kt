/*
 * Shows a paged list of users for the account whose id arrives in the launching intent, with
 * pull-to-refresh and load-more both driving requests. Each request goes through getFollowing,
 * which calls UserApi.fetchFansPage for one page and, on success, rebuilds the Items list and
 * hands it to the MultiTypeAdapter. The fields pager and items carry paging state between
 * requests. initData must set userId before any load starts, since the loading layout's reload
 * hook and the refresh listeners both read it.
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
import tv.zenlemex.core.util.AppUtils
import com.lormedex.feizao.ui.widget.SuperLoadingLayout

class FollowingActivity : BaseFragmentActivity() {
    private lateinit var userId: String
    private var isOwner: Boolean = false
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Holds the next page to request. It stays 0 until the first success, so a load-more before
     * then asks for page 0 and starts a fresh list.
     */
    private var pager = 0
    private var items: Items? = null

    companion object {
        @JvmStatic
        fun actionStart(context: Activity, userId: String, isOwner: Boolean, requestCode: Int) {
            val intent = Intent(context, FollowingActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("is_owner", isOwner)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_following

    override fun initViews() {
        adapter = MultiTypeAdapter()
        adapter.register(UserBean::class.java, FollowerViewBinder(this))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                getFollowing(true)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                getFollowing(false)
            }
        })
    }

    private fun getFollowing(isRefresh: Boolean) {
        // A refresh always restarts at page 0. For example, after pages 0 and 1 have loaded, pager
        // is 2, so the next load-more asks for page 2.
        val page = if (isRefresh) 0 else pager
        UserApi.getInstance()
                .fetchFansPage(page, userId)
                .doOnError { t ->
                    if (items == null) {
                        loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                    } else if (items!!.isEmpty()) loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<List<UserBean>>() {
                    override fun onNext(t: List<UserBean>) {
                        // The old list is copied and appended to only on a load-more past page 0.
                        // A page above 0 means an earlier success already set items, so items!!
                        // holds.
                        items = if (!isRefresh && page != 0) {
                            Items(items!!)
                        } else {
                            Items()
                        }
                        // Advances from the page actually received, not from the old pager value.
                        pager = page + 1
                        items!!.addAll(t!!)

                        setItems(items!!)
                        if (isRefresh) {
                            // 1 when the list is empty, 3 when it has entries
                            loadingPager.setState(if (items!!.size == 0) SuperLoadingLayout.STATE_EMPTY else SuperLoadingLayout.STATE_CONTENT)
                            if (items!!.size == 0) {
                                // The empty text depends on isOwner and is set only after a
                                // refresh.
                                tvEmpty.text = AppUtils.getString(if (isOwner) R.string.user_no_following else R.string.others_no_following)
                            }
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore(0)
                        }
                    }
                })

    }

    private fun setItems(items: Items) {
        // Replaces the whole list and redraws everything, since each success builds a new Items.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun initListeners() {
        rlBack.setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        userId = intent.getStringExtra("user_id")
        isOwner = intent.getBooleanExtra("is_owner", false)

        tvTitle.text = if (isOwner) getString(R.string.person_me_focus) else getString(R.string.person_ta_focus)
        // The loading layout's reload hook starts a refresh from page 0.
        loadingPager.setOnDataLoadListener { getFollowing(true) }
    }
}
