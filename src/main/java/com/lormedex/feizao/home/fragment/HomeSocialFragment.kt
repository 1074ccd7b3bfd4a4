/*
 * Shows social rooms in a two-column grid that supports pull-to-refresh and load-more, requesting
 * 20 rooms per page from HomeDataService. Refresh, the loading layout's retry callback and a
 * repeated tab click all end in loadList. loadList builds a fresh Items for page 0 or copies the
 * current list and appends the new page, then hands the result to setItems, which diffs it against
 * the adapter's current items. The fields pager and items carry paging state between calls: the
 * next page index and the last list shown.
 */
package com.lormedex.feizao.home.fragment

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseKotlinFragment
import com.lormedex.feizao.common.api.HomeDataService
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.home.itembinder.RecommendViewBinder
import com.lormedex.feizao.listener.SimpleCallback
import com.lormedex.feizao.model.AnchorBean
import com.lormedex.feizao.ui.widget.SuperLoadingLayout
import com.lormedex.feizao.ui.widget.recyclerview.GridSpacingDecoration
import com.lormedex.feizao.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.feizao.ui.widget.recyclerview.swapItems
import com.sytadex.lib.network.ApiObserver
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragmemnt_home_social.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class HomeSocialFragment : BaseKotlinFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): HomeSocialFragment {
            return HomeSocialFragment()
        }
    }

    private lateinit var adapter: MultiTypeAdapter

    /**
     * Null until the first page arrives. The error handler treats null the same as an empty list.
     */
    private var items: Items? = null

    /**
     * Index of the next page that load-more will request.
     */
    private var pager: Int = 0

    /**
     * Called when the empty-state button is tapped. It is read at click time, so while it is null
     * a tap does nothing.
     */
    private var listener: SimpleCallback? = null

    override fun getLayoutRes(): Int = R.layout.fragmemnt_home_social

    override fun initMembers() {
        adapter = MultiTypeAdapter()
        adapter.register(AnchorBean::class.java, RecommendViewBinder(mActivity))
    }

    override fun initWidgets() {
        recyclerView.layoutManager = GridLayoutManager(mActivity, 2)
        recyclerView.adapter = adapter
        // The span count of 2 matches the grid's column count. The spacing of 7 dp is converted to
        // pixels first.
        recyclerView.addItemDecoration(GridSpacingDecoration(2, AppUtils.dpToPx(7), true))
    }

    override fun setEventsListeners() {
        refreshLayout.setEnableLoadMore(true)

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadList(true)
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadList(false)
            }
        })
    }

    override fun initData(bundle: Bundle?) {
        loadingPager.setOnDataLoadListener(object : SuperLoadingLayout.DataLoadListener {
            override fun onLoadData() {
                loadList(true)
            }
        })
    }

    private fun loadList(isRefresh: Boolean) {
        // A refresh always asks for page 0, and load-more asks for pager. For example, after pages
        // 0 and 1 have loaded, pager is 2.
        val page = if (isRefresh) 0 else pager
        HomeDataService.getInstance().getSocialRooms(page, 20)
                .doOnError(Consumer<Throwable> {
                    if (items != null) {
                        // The error state is shown only when nothing is on screen. Rows that are
                        // already visible stay put, and only the active indicator is stopped.
                        if (items!!.isEmpty()) loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                    } else {
                        loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                    }
                    if (isRefresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                })
                .`as`(AutoDispose.autoDisposable<List<AnchorBean>>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<List<AnchorBean>>() {
                    override fun onNext(t: List<AnchorBean>) {
                        // A refresh or the first page starts a new list, later pages append to the current one
                        val items = if (isRefresh || page == 0) Items() else Items(this@HomeSocialFragment.items!!)
                        // The page index advances only after a page arrives, so a failed load-more
                        // retries the same page. A refresh requests page 0 and sets the index from it.
                        pager = page + 1
                        // For example, a refresh that returns 20 rooms yields 20 items and pager
                        // 1. A load-more that returns 20 more copies those 20, appends the new
                        // ones to reach 40, and sets pager to 2.
                        items.addAll(t)
                        this@HomeSocialFragment.items = items
                        setItems(this@HomeSocialFragment.items!!)
                        // The empty or content state is decided only on refresh. A load-more that
                        // returns an empty list just stops the indicator.
                        if (isRefresh) {
                            loadingPager.setState(if (this@HomeSocialFragment.items!!.size == 0) SuperLoadingLayout.STATE_EMPTY else SuperLoadingLayout.STATE_CONTENT)
                            if (this@HomeSocialFragment.items!!.size == 0) tvGo2Hot.setOnClickListener { listener?.execute() }
                            refreshLayout.finishRefresh()
                        } else {
                            // Stops the load-more indicator with no delay.
                            refreshLayout.finishLoadMore(0)
                        }
                    }

                })
    }

    private fun setItems(newItems: Items) {
        // Rows count as the same item when their mid matches, and as unchanged when the five
        // compared fields match. The live check is compared through Utils.isSocialLive of rid. The
        // casts assume both lists hold only AnchorBean.
        val callback = object : SimpleDiffCallback(adapter.items, newItems) {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return (oldItem as AnchorBean).mid == (newItem as AnchorBean).mid
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return (oldItem as AnchorBean).headPic == (newItem as AnchorBean).headPic &&
                        (oldItem as AnchorBean).onlineNum == (newItem as AnchorBean).onlineNum &&
                        (oldItem as AnchorBean).nickname == (newItem as AnchorBean).nickname &&
                        (oldItem as AnchorBean).rType == (newItem as AnchorBean).rType &&
                        Utils.isSocialLive((oldItem as AnchorBean).rid) == Utils.isSocialLive((newItem as AnchorBean).rid)
            }
        }
        adapter.swapItems(newItems, callback)
    }

    fun setGoHotClickListener(listener: SimpleCallback) {
        this.listener = listener
    }

    /**
     * Scrolls to the top, then starts a refresh, which reaches loadList(true) through the refresh
     * listener.
     */
    override fun onTabClickAgain() {
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }
}
