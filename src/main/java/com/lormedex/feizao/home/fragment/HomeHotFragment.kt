/*
 * Shows the home hot list: an optional banner row, a header string, a page of anchors and up to
 * two recommendation rows, all held in one mutable `items` list and shown through a
 * MultiTypeAdapter. A refresh concatenates the banner, first anchor page, activity config and
 * official config streams, and each emission is merged into `items` by addItem at a fixed
 * position. Load-more only appends the next anchor page. Every change is pushed to the adapter by
 * setItems as a diff against a copy. All subscriptions are disposed on ON_PAUSE through
 * AutoDispose.
 */
package com.lormedex.feizao.home.fragment

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseKotlinFragment
import com.lormedex.feizao.common.AppSchedulers
import com.lormedex.feizao.common.Utils
import com.lormedex.feizao.common.api.HomeDataService
import com.lormedex.feizao.home.banner.BannerList
import com.lormedex.feizao.home.itembinder.AnchorViewBinder
import com.lormedex.feizao.home.itembinder.BannerViewBinder
import com.lormedex.feizao.home.itembinder.HotRecommendViewBinder
import com.lormedex.feizao.home.itembinder.StringItemBinder
import com.lormedex.feizao.model.AnchorBean
import com.lormedex.feizao.model.HotRecommend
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
import io.reactivex.Observable
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_home_hot.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

/**
 *
 * Description:首页热门
 */
@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class HomeHotFragment : BaseKotlinFragment() {
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Working list mutated by addItem and load-more; the adapter only ever receives copies of it
     * through setItems.
     */
    private var items = Items()

    /**
     * The next page index to request; a refresh requests page 0 and sets it only when a non-empty
     * page arrives.
     */
    private var pager: Int = 0

    /**
     * Anchor page from the last refresh; addItem reads its size to decide whether there are enough
     * anchors to place recommendation rows between them.
     */
    private var hotList: List<*>? = null

    /**
     * Kept between emissions so that the anchor-list branch of addItem can put the banner row back
     * at index 0 after clearing items.
     */
    private var banners: BannerList? = null

    companion object {
        @JvmStatic
        fun newInstance(): HomeHotFragment = HomeHotFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_home_hot

    /**
     * Every object placed in items must be one of these four classes; the anchor page itself is
     * never added as a list, only its elements.
     */
    override fun initMembers() {
        adapter = MultiTypeAdapter()
        adapter.register(BannerList::class.java, BannerViewBinder())
        adapter.register(String::class.java, StringItemBinder())
        adapter.register(AnchorBean::class.java, AnchorViewBinder(mActivity))
        adapter.register(HotRecommend::class.java, HotRecommendViewBinder(mActivity))
    }

    override fun initWidgets() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(AppUtils.dpToPx(10), hasHeader = true))
    }

    override fun setEventsListeners() {
        // Refresh always asks for page 0, while load-more asks for the stored pager value.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                loadList(true)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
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

    /**
     * Builds the anchor-page request shared by both paths, then hands it to pullDownToRefresh,
     * which merges it with banner and config streams, or to pullUpToLoadMore, which appends it.
     */
    private fun loadList(isRefresh: Boolean) {
        val page = if (isRefresh) 0 else pager
        if (isRefresh) {
            // The full-screen loading state is shown only when nothing is on screen, so pulling
            // down over existing rows keeps them visible.
            if (items.size == 0) {
                loadingPager.setState(SuperLoadingLayout.STATE_LOADING)
            }
        }

        var listObservable = HomeDataService.getInstance()
            .getAnchors(page, null, 1, 0)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
            .doOnNext {
                if (isRefresh) {
                    refreshLayout.finishRefresh()
                    // On a refresh the banner stream emits first and sets the content state, so an
                    // empty first page here switches the view to empty afterwards.
                    if (it.isEmpty()) loadingPager.setState(SuperLoadingLayout.STATE_EMPTY)
                    else loadingPager.setState(SuperLoadingLayout.STATE_CONTENT)
                } else {
                    refreshLayout.finishLoadMore()
                }
            }.doOnError {
                // Ends the refresh or load-more indicator; the loading status on a refresh error
                // is handled in pullDownToRefresh.
                if (isRefresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
            }
            .filter {
                // Empty pages end here, so neither addItem nor the load-more append runs for them
                // and pager is not advanced.
                it.isNotEmpty()
            }

        if (isRefresh) {
            pullDownToRefresh(listObservable, page)
        } else {
            pullUpToLoadMore(listObservable, page)
        }
    }

    private fun pullUpToLoadMore(listObservable: Observable<List<AnchorBean>>, page: Int) {
        // Disposal on pause also stops the load-more indicator, since neither doOnNext nor
        // doOnError would run then.
        listObservable.subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
            .doOnDispose { refreshLayout.finishLoadMore() }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))
            .subscribe(object : ApiObserver<List<AnchorBean>>() {
                override fun onNext(t: List<AnchorBean>) {
                   // Uses the requested page, so a page of 2 sets pager to 3 whatever pager held
                   // before.
                   pager = page + 1
                    items.addAll(t)
                    setItems(items)
                }
            })
    }

    private fun pullDownToRefresh(listObservable: Observable<List<AnchorBean>>, page: Int) {
        // concat subscribes in order, so addItem sees the banner before the anchor list and the
        // anchor list before either config row, which is the order its index arithmetic assumes.
        val hotAnchors = Observable.concat(bannerObservable, listObservable)
        val configInfo = Observable.concat(activityObservable, officialObservable)

        // An error from any of the four sources ends the whole chain, and sources after it are not
        // subscribed.
        Observable.concat(
            hotAnchors,
            configInfo
        )
            .observeOn(AppSchedulers.ui)
            .doOnError {
                if (items.isEmpty()) {
                    loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                }
            }
            .doOnDispose {
                // Leaving the screen mid-refresh with nothing shown leaves the error state, which
                // lets the loading layout offer a reload.
                if (items.isEmpty()) loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                refreshLayout.finishRefresh()
            }
            .doOnNext {
                addItem(it, page)
            }
            .filter {
                // setItems is skipped while items is still empty, for example after a banner
                // arrives with no anchor rows shown.
                items.isNotEmpty()
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(it: Any) {
                    setItems(items)
                }
            })
    }

    /**
     * Lazy, so one Observable is built and re-subscribed on every refresh, repeating the banner
     * request each time.
     */
    private val bannerObservable by lazy {
        HomeDataService.getInstance()
            .homeBanners
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
            .doOnNext {
                loadingPager.setState(SuperLoadingLayout.STATE_CONTENT)
            }
            .doOnError {
                refreshLayout.finishRefresh()
            }
            .map {
                BannerList(it)
            }
    }

    private val activityObservable by lazy {
        HomeDataService.getInstance().configInfoWithFlag
            .filter { it.list.size > 0 }
            .map {
                // Groups anchors two per row: five anchors give [[0,1],[2,3],[4]].
                val list = it.list
                val data = ArrayList<List<AnchorBean>>()
                var index = 0
                while (index < list.size) {
                    val item = ArrayList<AnchorBean>()

                    item.add(list[index++])
                    // When the count is odd the last read is past the end, the exception is
                    // dropped and that row keeps a single anchor.
                    try {
                        item.add(list[index])
                    } catch (ex: IndexOutOfBoundsException) {
                    }
                    index++
                    //左边的在奇数位，右边的在偶数位，合并为同一项
                    data.add(item)
                }
                // The first flag is what addItem and the diff use to tell this activity row from
                // the official one.
                HotRecommend(false, it.qq, data)
            }
            .subscribeOn(AppSchedulers.io)
    }

    private val officialObservable by lazy {
        HomeDataService.getInstance()
            .configInfo
            .filter {
                it.list.size > 0
            }
            .map {
                val list = it.list
                val data = ArrayList<List<AnchorBean>>()
                var index = 0
                while (index < list.size) {
                    val item = ArrayList<AnchorBean>()

                    item.add(list[index++])
                    try {
                        item.add(list[index])
                    } catch (ex: IndexOutOfBoundsException) {
                    }
                    index++
                    //左边的在奇数位，右边的在偶数位，合并为同一项
                    data.add(item)
                }
                HotRecommend(true, it.qq, data)
            }
            .subscribeOn(AppSchedulers.io)
    }


    /**
     * Merges one refresh emission into items: a BannerList is only stored, a HotRecommend is
     * inserted between anchors, and anything else is taken as the anchor page, which rebuilds
     * items.
     */
    private fun addItem(it: Any?, page: Int) {
        when (it) {
            is BannerList -> {
                // An empty banner list is stored as null, so no banner row is added.
                banners = if ((it as BannerList).banners.size > 0) it else null
            }
            is HotRecommend -> {
                // Recommendation rows are placed only when the last anchor page had at least two
                // anchors.
                if (hotList != null && hotList!!.size >= 2) {
                    //activity in items[2]
                    if (!it.isOfficial) {
                        // The activity row goes after the first anchor: with a banner, items is
                        // [banner, header, a0, a1, …] and index 3 falls between a0 and a1.
                        if (items[0] is BannerList) {
                            items.replaceOrAdd(3, it )
                        } else {
                            items.replaceOrAdd(2, it )
                        }

                    } else {
                        //official the last one in  items
                        if (it.isOfficial && hotList?.size!! >= 3) {
                            // The official row goes after the third anchor, so at least three are
                            // needed; with banner and activity rows, items is [banner, header, a0,
                            // activity, a1, a2, …] and index 6 follows a2.
                            if (items[0] is BannerList) {
                                if (items[3] is HotRecommend) {
                                    items.replaceOrAdd(6 , it  )
                                } else {
                                    items.replaceOrAdd(5 , it  )
                                }
                            } else {
                                if (items[2] is HotRecommend) {
                                    items.replaceOrAdd(5, it  )
                                } else {
                                    items.replaceOrAdd(4, it )
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Clearing here removes recommendation rows from the last refresh, and the later
                // config emissions insert them again.
                pager = page + 1
                items.clear()
                if (banners != null) {
                    items.add(banners!!)
                }
                items.add(getString(R.string.hot_anchors))
                items.addAll(it  as List<Any>)
                hotList = it  as List<*>
            }
        }

    }

    /**
     * Replaces the element at position when it has the same class as the new one, otherwise
     * inserts and shifts later rows; a position beyond size throws IndexOutOfBoundsException from
     * add.
     */
    private inline fun <reified T : Any> Items.replaceOrAdd(
        position: Int,
        tempItem: T
    ) {
       if (size - 1 >= position && get(position).javaClass == tempItem.javaClass) {
            removeAt(position)
        }
        add(position, tempItem as Any)
    }

    private fun setItems(newItems: Items) {
        // Copying means later changes to items in addItem do not touch the list handed to the
        // adapter.
        val newList = Items(newItems)
        val oldItems = adapter.items
        val diffCallback = object : SimpleDiffCallback(oldItems, newList) {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // There is only one header string, and rows are keyed by isOfficial, so the
                // activity and official rows are matched separately. DiffUtil also pairs rows of
                // different kinds, which are never the same.
                return when (val item = oldItem) {
                    is BannerList -> item == newItem as? BannerList
                    is String -> newItem is String
                    is AnchorBean -> item.mid == (newItem as? AnchorBean)?.mid
                    is HotRecommend -> item.isOfficial == (newItem as? HotRecommend)?.isOfficial
                    else -> false
                }
            }

            // Banner contents count as unchanged when the new banners are all present in the old
            // list, checked in one direction only.
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return when (val item = oldItem) {
                    is BannerList -> item.banners.containsAll((newItem as BannerList).banners)
                    is String -> {
                        true
                    }
                    is AnchorBean -> {
                        // An anchor is redrawn when its picture, name, announcement, online count
                        // or isSocialLive result changes.
                        val newAnchor = newItem as AnchorBean?
                        item.headPic == newAnchor!!.headPic && item.nickname == newAnchor.nickname
                                && item.announcement == newAnchor.announcement
                                && item.onlineNum == newAnchor.onlineNum
                                && Utils.isSocialLive(item.rid) == Utils.isSocialLive(newAnchor.rid)

                    }
                    is HotRecommend -> {
                        // Same size plus containsAll treats the rows as unchanged even if the
                        // pairs are reordered.
                        val newRecommend = newItem as HotRecommend?
                        item.anchors.size == newRecommend!!.anchors.size && item.anchors.containsAll(newRecommend.anchors)
                    }
                    else -> false
                }
            }
        }
        adapter.swapItems(newList, diffCallback)
    }

    /**
     * autoRefresh runs the refresh listener set in setEventsListeners, so a second tap on the tab
     * scrolls to the top and reloads from page 0.
     */
    override fun onTabClickAgain() {
        super.onTabClickAgain()
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
