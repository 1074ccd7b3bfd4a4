/*
 * Shows a vertical list of AnchorBean entries fetched from HomeDataService, with pull-to-refresh
 * and load-more. A refresh always asks for page 0 and replaces the list. A load-more asks for the
 * stored pager page and appends to a copy of the current items. After each success, pager moves to
 * the next page, and the new list is diffed into the MultiTypeAdapter. The loading layout switches
 * between loading, empty, content and error states, and requests are disposed when the fragment
 * pauses.
 */
package com.lormedex.feizao.fragments

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gj.basemodule.common.AppConfig
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseKotlinFragment
import com.lormedex.feizao.common.AppSchedulers
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.common.api.HomeDataService
import com.lormedex.feizao.home.itembinder.AnchorViewBinder
import com.lormedex.feizao.listener.SimpleCallback
import com.lormedex.feizao.model.AnchorBean
import com.lormedex.feizao.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.feizao.ui.widget.recyclerview.VerticalSpaceItemDecoration
import com.lormedex.feizao.ui.widget.recyclerview.swapItems
import com.sytadex.lib.network.ApiObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_following_anchors.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils
import com.lormedex.feizao.ui.widget.SuperLoadingLayout

/**
 * Makes the synthetic view lookups cache their views in a SparseArray instead of a HashMap.
 */
@ContainerOptions(CacheImplementation.SPARSE_ARRAY)
class FollowingAnchorsFragment : BaseKotlinFragment() {

    private lateinit var adapter : MultiTypeAdapter
    /**
     * The last list handed to the adapter; it stays null until the first successful load.
     */
    private var items : Items  ?= null
    /**
     * The page index the next load-more will request.
     */
    private var pager = 0
    /**
     * Called when the empty-state button is tapped; it is set through setGoHotClickListener.
     */
    private var listener : SimpleCallback?=null

    override fun getLayoutRes() = R.layout.fragment_following_anchors

    override fun initMembers() {
        adapter = MultiTypeAdapter()
        // AnchorBean is the only registered type, so every row goes through AnchorViewBinder.
        adapter.register(AnchorBean::class.java, AnchorViewBinder(mActivity))
    }

    override fun initWidgets() {

        recyclerView.adapter = adapter

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(AppUtils.dpToPx(10)))

        // The live_focus_top header is hidden only when the configured scene is 3.
        if (AppConfig.getInstance().scene == 3){
            live_focus_top.visibility = View.GONE
        }
    }

    override fun setEventsListeners() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener { loadAnchors(true) }
        refreshLayout.setOnLoadMoreListener { loadAnchors(false) }

    }

    override fun initData(savedInstanceState: Bundle?) {
        // The loading layout's data-load callback starts the first refresh.
        loadingPager.setOnDataLoadListener { loadAnchors(true) }
    }

    /**
     * An empty state goes back to loading before autoRefresh fires the refresh listener, which
     * calls loadAnchors(true); the null checks cover the views not existing yet.
     */
    override fun resetUIState() {
        if (loadingPager != null && loadingPager.currentState == SuperLoadingLayout.STATE_EMPTY) {
            loadingPager.setState(SuperLoadingLayout.STATE_LOADING)
        }
        if (recyclerView != null ) {
            recyclerView.scrollToPosition(0)
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh()
        }
    }


    private fun loadAnchors(refresh : Boolean){
        // For example, after pages 0 and 1 have loaded, pager is 2, so a load-more requests page
        // 2.
        val page = if (refresh) 0 else pager

        HomeDataService.getInstance()
                .getAnchors(page, null, 10, 0)
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.ui)
                .doOnError { finishRefreshFor(refresh) }
                .doOnDispose { finishRefreshFor(refresh) }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))
                .subscribe(object : ApiObserver<List<AnchorBean>>() {
                    override fun onNext(t: List<AnchorBean>) { onAnchorsLoaded(t, refresh, page) }
                })
    }

    private fun onAnchorsLoaded(t: List<AnchorBean>, refresh: Boolean, page: Int) {
        // items!! holds because page is above 0 only after a success has set items. The copy
        // leaves the adapter's current list untouched for the diff.
        val newItems = if (refresh || page == 0)
            Items()
        else
            Items(items!!)

        newItems.addAll(t)

        pager = page + 1
        items = newItems
        applyItems(newItems)

        if (refresh) {
            // When a refresh returns nothing, the empty state is shown and tvGo2Hot is wired to
            // the listener.
            loadingPager.setState(if (newItems.size == 0) SuperLoadingLayout.STATE_EMPTY else SuperLoadingLayout.STATE_CONTENT)
            if (newItems.size == 0) {
                tvGo2Hot.setOnClickListener {
                    listener?.execute()
                }
            }
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore(0)
        }
    }

    private fun finishRefreshFor(refresh: Boolean) {
        // The error state appears only when nothing has loaded yet or the list is empty; otherwise
        // the existing rows stay visible.
        val current = items
        if (current == null) {
            loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
        } else if (current.isEmpty()) {
            loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
        }

        if (refresh) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    override fun onTabClickAgain() {
        super.onTabClickAgain()
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()

    }

    /**
     * Rows count as the same anchor when mid matches, and their contents as unchanged when the
     * picture, nickname, announcement, online count and social-live status of rid all match. The
     * casts rely on the adapter holding only AnchorBean.
     */
    class SetItemsDiffCallback(
            oldModels: List<*>,
            newModels: List<*>
    ) : SimpleDiffCallback(oldModels, newModels) {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            val oldBean = oldItem as AnchorBean
            val newBean = newItem as AnchorBean
            return oldBean.mid == newBean.mid
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            val oldBean = oldItem as AnchorBean
            val newBean = newItem as AnchorBean
            return oldBean.headPic == newBean.headPic &&
                    oldBean.nickname == newBean.nickname &&
                    oldBean.announcement == newBean.announcement &&
                    oldBean.onlineNum == newBean.onlineNum &&
                    Utils.isSocialLive(oldBean.rid) == Utils.isSocialLive(newBean.rid)
        }
    }

    private fun applyItems(items: Items) {
        // 平滑更新
        val oldItems = adapter.items
        val cb = SetItemsDiffCallback(oldItems, items)
        adapter.swapItems(items, cb)
    }

    /**
     * The stored callback is used only after a refresh comes back empty.
     */
    fun setGoHotClickListener(listener: SimpleCallback){
        this.listener=listener
    }
}
