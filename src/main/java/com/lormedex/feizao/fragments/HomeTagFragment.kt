/*
 * Shows a pull-to-refresh, paged list of anchors for one tag id, fetched through HomeDataService.
 * The tag id travels in the fragment arguments under EXTRA_TAG_ID, and initData reads it back. The
 * loading layout's load callback, pull-to-refresh and load-more all call getData. getData fetches
 * a page, replaces or extends the list, advances pager and passes the result to setItems, which
 * diffs it into the adapter. The request is disposed at ON_PAUSE. On error or disposal, the
 * refresh or load-more indicator is closed.
 */
package com.lormedex.feizao.fragments

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseKotlinFragment
import com.lormedex.feizao.common.api.HomeDataService
import com.lormedex.feizao.home.itembinder.AnchorViewBinder
import com.lormedex.feizao.listener.SimpleCallback
import com.lormedex.feizao.model.AnchorBean
import com.lormedex.feizao.ui.widget.SuperLoadingLayout
import com.lormedex.feizao.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.feizao.ui.widget.recyclerview.VerticalSpaceItemDecoration
import com.lormedex.feizao.ui.widget.recyclerview.swapItems
import com.sytadex.lib.network.ApiObserver
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_home_tag.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

/**
 * Desc:主播推荐 顶部分类Fragment页面
 */
@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class HomeTagFragment : BaseKotlinFragment() {

    companion object {
        @JvmStatic
        fun newInstance(tagId: String): HomeTagFragment {
            val fragment = HomeTagFragment()
            val args = Bundle()
            // Putting the id in the arguments Bundle lets it survive fragment recreation; initData
            // reads it back with the same key.
            args.putString(EXTRA_TAG_ID, tagId)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var adapter: MultiTypeAdapter
    /**
     * Last list that loaded successfully; null until the first page arrives. The error and dispose
     * handlers use it to decide whether any content is on screen.
     */
    private var items: Items? = null
    /**
     * Index of the next page to request on load-more; onNext sets it to the loaded page plus one.
     */
    private var pager = 0
    /**
     * Only invoked by the tvGo2Hot click, which is wired up after a refresh returns no anchors.
     */
    private var listener: SimpleCallback? = null
    private lateinit var tagId: String

    override fun getLayoutRes(): Int = R.layout.fragment_home_tag

    override fun initMembers() {
        adapter = MultiTypeAdapter()
        // AnchorBean is the only registered type, and setItems casts every item to it.
        adapter.register(AnchorBean::class.java, AnchorViewBinder(mActivity))
    }

    override fun initWidgets() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Converts 10dp to pixels for the gap between rows.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(AppUtils.dpToPx(10)))
    }

    override fun setEventsListeners() {
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(h: RefreshLayout?) {
                getData(true)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(h: RefreshLayout?) {
                getData(false)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            // tagId is lateinit, so it has to be assigned here before getData reads it.
            tagId = it.getString(EXTRA_TAG_ID)
        }
        // The loading layout's load request always starts from the first page.
        loadingPager.setOnDataLoadListener(object : SuperLoadingLayout.DataLoadListener {
            override fun onLoadData() {
                getData(true)
            }
        })
    }

    private fun getData(isRefresh: Boolean) {
        // A refresh always requests page 0; a load-more requests the stored pager, for example
        // page 3 after pages 0 to 2 have loaded.
        val page = if (isRefresh) 0 else pager
        HomeDataService.getInstance().getAnchorsByTag(page, tagId, 0)
            .doOnError { throwable ->
                items?.let {
                    // Error state is shown only when nothing is loaded yet, so a failed load-more
                    // leaves the existing rows visible.
                    if (it.isEmpty()) {
                        loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                    }
                } ?: run {
                    loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }
            .doOnDispose {
                // `!= false` is true when items is null or empty, so both cases show the error
                // state.
                if (items?.isEmpty() != false) {
                    loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))
            .subscribe(object : ApiObserver<List<AnchorBean>>() {
                override fun onNext(t: List<AnchorBean>) {
                    // Page 0 starts a new list. Other pages copy the current items and append to
                    // the copy, so setItems can diff the old list against a separate new one.
                    val newItems = if (isRefresh || page == 0) Items() else Items(items!!)
                    newItems.addAll(t)
                    // After page 0 loads, pager becomes 1, so the next load-more asks for page 1.
                    pager = page + 1
                    items = newItems
                    setItems(newItems)

                    if (isRefresh) {
                        // A refresh that returns no anchors shows the empty state instead of the
                        // list.
                        loadingPager.setState(if (newItems.size == 0) SuperLoadingLayout.STATE_EMPTY else SuperLoadingLayout.STATE_CONTENT)
                        if (newItems.size == 0) {
                            tvGo2Hot.setOnClickListener({
                                listener?.execute()
                            })
                        }
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore(0)
                    }
                }
            })
    }


    private fun setItems(newItems: Items) {
        // Diffs the adapter's current list against the new one so that only changed rows are
        // updated.
        val diffCallback = object : SimpleDiffCallback(adapter.items, newItems) {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                oldItem as AnchorBean
                newItem as AnchorBean
                // Row identity is the anchor's mid.
                return oldItem.mid == newItem.mid
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                oldItem as AnchorBean
                newItem as AnchorBean
                // A row is re-bound only when one of these four shown fields changes.
                return oldItem.headPic == newItem.headPic &&
                        oldItem.nickname == newItem.nickname &&
                        oldItem.announcement == newItem.announcement &&
                        oldItem.onlineNum == newItem.onlineNum
            }
        }
        adapter.swapItems(newItems, diffCallback)
    }

    override fun onTabClickAgain() {
        super.onTabClickAgain()
        recyclerView.scrollToPosition(0)
        // Scrolls to the top first, so the user sees the list reload from page 0 through the
        // refresh listener.
        refreshLayout.autoRefresh()
    }

    fun setGoHotClickListener(listener: SimpleCallback) {
        // Keeps the callback for the empty-state tvGo2Hot button.
        this.listener = listener
    }

}
