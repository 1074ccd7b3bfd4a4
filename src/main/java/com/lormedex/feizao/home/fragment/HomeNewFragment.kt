/*
 * Shows new anchors in a three-column grid, with a full-width header string as the first cell.
 * Pull-to-refresh, load-more and the loading layout's data request all call getNewestAnchorList.
 * That method fetches one page from HomeDataService and builds a new Items list. setItems then
 * diffs that list into the adapter. The fields items (the list shown last) and pager (the next
 * page to request) carry state between calls, and each request is disposed when the fragment
 * pauses.
 */
package com.lormedex.feizao.home.fragment

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseKotlinFragment
import com.lormedex.feizao.common.AppSchedulers
import com.lormedex.feizao.common.api.HomeDataService
import com.lormedex.feizao.home.itembinder.HomeNewViewBinder
import com.lormedex.feizao.home.itembinder.StringItemBinder
import com.lormedex.feizao.listener.SimpleCallback
import com.lormedex.feizao.model.AnchorBean
import com.lormedex.feizao.ui.widget.SuperLoadingLayout
import com.lormedex.feizao.ui.widget.recyclerview.GridFirstItemDecoration
import com.lormedex.feizao.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.feizao.ui.widget.recyclerview.swapItems
import com.sytadex.lib.network.ApiObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_home_new.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

/**
 * 新人主播首页展示
 */
@ContainerOptions(CacheImplementation.SPARSE_ARRAY)
class HomeNewFragment : BaseKotlinFragment() {

    private lateinit var adapter: MultiTypeAdapter
    /**
     * Stays null until the first page arrives; the error paths treat null the same as an empty
     * list.
     */
    private var items: Items? = null
    /**
     * This is the page a load-more asks for, and only handleAnchors moves it forward.
     */
    private var pager = 0

    /**
     * It is called only by tvGo2Hot, which gets its click handler when a refresh returns no
     * anchors.
     */
    private var listener: SimpleCallback? = null


    companion object {
        @JvmStatic
        fun getInstance() = HomeNewFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_home_new

    /**
     * Rows are bound by their class: the header String goes to StringItemBinder and each
     * AnchorBean goes to HomeNewViewBinder.
     */
    override fun initMembers() {
        adapter = MultiTypeAdapter()
        adapter.register(String::class.java, StringItemBinder())
        adapter.register(AnchorBean::class.java, HomeNewViewBinder(mActivity))
    }

    override fun initWidgets() {

        val gridLayoutManager = GridLayoutManager(mActivity, 3)
        // Position 0 takes all three spans, so the header fills a whole row and anchors fill the
        // single cells after it.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (position == 0) 3 else 1
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(GridFirstItemDecoration(3, AppUtils.dpToPx(7), true))
    }

    override fun setEventsListeners() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener { refreshLayout -> getNewestAnchorList(true) }
        refreshLayout.setOnLoadMoreListener { refreshLayout -> getNewestAnchorList(false) }

    }

    /**
     * The first load does not start here; it waits until the loading layout asks for data.
     */
    override fun initData(bundle: Bundle?) {
        loadingPager.setOnDataLoadListener(object : SuperLoadingLayout.DataLoadListener {
            override fun onLoadData() {
                getNewestAnchorList(true)
            }
        })
    }

    private fun getNewestAnchorList(isRefresh: Boolean) {
        // A refresh always restarts at page 0. For example, after a refresh pager is 1, so a
        // load-more requests page 1 and then sets pager to 2.
        val page = if (isRefresh) 0 else pager
        HomeDataService.getInstance().getAnchors(page, null, 0, 0)
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.ui)
                .doOnError {
                    // The error state is shown only when nothing is on screen yet. A failed
                    // load-more leaves the existing grid in place.
                    if (items != null) {
                        if (items?.isEmpty()!!) {
                            loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                        }
                    } else {
                        loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                    }
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }
                .doOnDispose {
                    // isEmpty() != false is true when items is null or empty, so this repeats the
                    // error rule above and ends whichever indicator is running.
                    if (items?.isEmpty() != false) loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                    if (isRefresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@HomeNewFragment, Lifecycle.Event.ON_PAUSE)))
                .subscribe(object : ApiObserver<List<AnchorBean>>() {

                    override fun onNext(t: List<AnchorBean>) {
                        handleAnchors(t)
                    }

                    private fun handleAnchors(t: List<AnchorBean>) {
                        // A load-more copies the current list instead of changing it, because the
                        // diff compares adapter.items with this new list. A load-more while pager
                        // is still 0 starts a fresh list.
                        val items = if (isRefresh || page == 0) {
                            Items()
                        } else {
                            Items(this@HomeNewFragment.items!!)
                        }

                        // The header is added only when a refresh returns anchors, so an empty
                        // refresh leaves an empty list and the empty state.
                        if (isRefresh && t.isNotEmpty()) {
                            items.add(AppUtils.getString(R.string.live_new_anchor))
                        }
                        // A refresh requests page 0 and sets pager from it when it arrives, so
                        // after a successful refresh it is 1 and the next load-more asks for page 1.
                        pager = page + 1
                        items.addAll(t)
                        this@HomeNewFragment.items = items
                        setItems(items)

                        if (isRefresh) {
                            // 3: list has content, 1: list is empty
                            loadingPager.setState(if (this@HomeNewFragment.items?.size ?: 0 != 0) SuperLoadingLayout.STATE_CONTENT else SuperLoadingLayout.STATE_EMPTY)

                            // The go-to-hot button is wired only in the empty case and calls
                            // whatever listener is set at click time.
                            if (this@HomeNewFragment.items?.size ?: 0 == 0) {
                                tvGo2Hot.setOnClickListener { listener?.execute() }
                            }

                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore(0)
                        }
                    }
                })

    }

    private fun setItems(items: Items) {
        // The diff treats any two Strings as the same single header, and treats anchors as the
        // same when their mid values are equal. Contents are compared only for pairs that
        // areItemsTheSame accepted, so both casts below get AnchorBean.
        adapter.swapItems(items, object : SimpleDiffCallback(adapter.items, items) {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem.javaClass == String::class.java) {
                    newItem.javaClass == String::class.java
                } else {
                    newItem is AnchorBean && (oldItem as AnchorBean).mid == newItem.mid
                }
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem.javaClass == String::class.java) {
                    true
                } else {
                    val oldItemBean = oldItem as AnchorBean
                    val newItemBean = newItem as AnchorBean

                    // A change in any of these four fields rebinds the row; other fields are
                    // ignored.
                    oldItemBean.headPic == newItemBean.headPic && oldItemBean.announcement == newItemBean.announcement && oldItemBean.onlineNum == newItemBean.onlineNum && oldItemBean.isPk == newItemBean.isPk
                }
            }
        })
    }

    /**
     * 设置点击去热门按钮事件
     */
    fun setGoHotClickListener(listener: SimpleCallback) {
        // The callback is stored and read only when tvGo2Hot is clicked.
        this.listener = listener
    }

    /**
     * 重复点击tab条目进行刷新
     */
    override fun onTabClickAgain() {
        recyclerView.scrollToPosition(0)
        // This starts the refresh listener set in setEventsListeners, which reloads from page 0.
        refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
