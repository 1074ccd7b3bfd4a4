/*
 * Shows a live room's ranking in a RecyclerView, either the fans rank or another room rank chosen
 * by the rankType argument. newInstance packs the room id and rank type into arguments, and
 * initData reads them, registers row binders with a linker that styles the top three positions,
 * and wires the loading pager to a first load. Refresh and load-more go through getRankList to one
 * of two API calls, whose rows flow into appendItems, which rebuilds the list, advances pager and
 * hands it to the adapter. Errors and disposal go to finishLoading instead, and every request is
 * disposed when the fragment pauses.
 */
package com.lormedex.feizao.live.ui

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import com.lormedex.feizao.R
import com.lormedex.feizao.activities.UrlActivity
import com.lormedex.feizao.base.BaseKotlinFragment
import com.lormedex.feizao.common.UrlConfig
import com.lormedex.feizao.live.api.LiveRoomApi
import com.lormedex.feizao.live.fragment.RankBundleKeys
import com.lormedex.feizao.live.itembinder.LiveFansNo1ItemBinder
import com.lormedex.feizao.live.itembinder.LiveFansNo23ItemBinder
import com.lormedex.feizao.live.itembinder.LiveFansNormalItemBinder
import com.lormedex.feizao.live.itembinder.LiveRankNo1ItemBinder
import com.lormedex.feizao.live.itembinder.LiveRankNo23ItemBinder
import com.lormedex.feizao.live.itembinder.LiveRankNormalItemBinder
import com.lormedex.feizao.live.model.LiveFansRankBean
import com.lormedex.feizao.live.model.LiveRoomRankBean
import com.sytadex.lib.network.ApiObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_live_rank.*
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils
import com.lormedex.feizao.ui.widget.SuperLoadingLayout

/**
 * Synthetic view lookups such as recyclerView and refreshLayout are cached in a SparseArray
 * instead of the default HashMap.
 */
@ContainerOptions(CacheImplementation.SPARSE_ARRAY)
class LiveRankFragment : BaseKotlinFragment() {

    private var rid: String? = null
    private var rankType: String? = null
    /**
     * Next page to request on load-more: 0 until a page arrives, then one more than the last page
     * appended.
     */
    private var pager = 0
    private var items: Items? = null //接口数据 与 UI加载状态

    /**
     * Created in initMembers; initData registers binders on it and attaches it, so initMembers
     * must have run first.
     */
    private lateinit var adapter: MultiTypeAdapter

    companion object {

        @JvmStatic
        fun newInstance(rid: String, rankType: String): LiveRankFragment {
            return LiveRankFragment().apply {
                arguments = Bundle().apply {
                    putString(RankBundleKeys.roomIdKey, rid)
                    putString(RankBundleKeys.rankTypeKey, rankType)
                }
            }
        }
    }

    /**
     * Picks a binder by adapter position only, ignoring the bean: position 0 gets the first-place
     * layout, 1 and 2 the second/third layout, and every later position, e.g. 5, the normal row.
     */
    object RankLinker : ClassLinker<LiveRoomRankBean> {
        override fun index(position: Int, user: LiveRoomRankBean): Class<out ItemViewBinder<LiveRoomRankBean, *>> {
            return when (position) {
                0 -> LiveRankNo1ItemBinder::class.java
                1, 2 -> LiveRankNo23ItemBinder::class.java
                else -> LiveRankNormalItemBinder::class.java
            }
        }
    }


    /**
     * Same position split as RankLinker, but with the fans-rank binders.
     */
    object FansRankLinker : ClassLinker<LiveRoomRankBean> {
        override fun index(position: Int, user: LiveRoomRankBean): Class<out ItemViewBinder<LiveRoomRankBean, *>> {
            return when (position) {
                0 -> LiveFansNo1ItemBinder::class.java
                1, 2 -> LiveFansNo23ItemBinder::class.java
                else -> LiveFansNormalItemBinder::class.java
            }
        }
    }

    override fun initMembers() {
        adapter = MultiTypeAdapter()

    }

    override fun initWidgets() {

    }

    /**
     * A null rankType is not "fans", so it gets the room binders and keeps load-more enabled.
     */
    override fun initData(bundle: Bundle?) {
        arguments?.run {
            rid = getString(RankBundleKeys.roomIdKey)
            rankType = getString(RankBundleKeys.rankTypeKey)

            // 粉丝榜不加载更多
            refreshLayout.setEnableLoadMore("fans" != rankType)
        }

        if ("fans" == rankType) {
            adapter.register<LiveRoomRankBean>(LiveRoomRankBean::class.java)
                    .to(LiveFansNo1ItemBinder(mActivity),
                            LiveFansNo23ItemBinder(mActivity),
                            LiveFansNormalItemBinder(mActivity))
                    .withClassLinker(FansRankLinker)
        } else {
            adapter.register<LiveRoomRankBean>(LiveRoomRankBean::class.java)
                    .to(LiveRankNo1ItemBinder(mActivity),
                            LiveRankNo23ItemBinder(mActivity),
                            LiveRankNormalItemBinder(mActivity))
                    .withClassLinker(RankLinker)
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mActivity)

        // 添加分割线
        val itemDecoration = DividerItemDecoration(context, 1).apply {
            // The 1 passed to DividerItemDecoration is its vertical orientation, matching the
            // vertical LinearLayoutManager so dividers fall between rows.
            setDrawable(resources.getDrawable(R.drawable.item_divider))
        }
        recyclerView.addItemDecoration(itemDecoration)

        // 加载状态
        loadingPager.setOnDataLoadListener {
            // A retry from the error or empty state always reloads from page 0.
            getRankList(true)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_live_rank
    }

    override fun setEventsListeners() {
        tvFansQus.setOnClickListener {
            val url = UrlConfig.getUrl(UrlConfig.FANS_SYSTEM)
            UrlActivity.actionStart(mActivity, url)
        }
        // Refresh always asks for page 0; load-more asks for the current pager value.
        refreshLayout.setOnRefreshListener { refreshLayout -> getRankList(true) }
        refreshLayout.setOnLoadMoreListener { refreshLayout -> getRankList(false) }
    }

    private fun getRankList(isRefresh: Boolean) {
        // A refresh asks for page 0 but resets paging only once that page arrives, so a failed
        // refresh leaves the loaded rows and the next page as they were.

        if ("fans" == rankType) {
            getFansRank(isRefresh)
        } else {
            getRoomRank(isRefresh)
        }
    }

    private fun getFansRank(isRefresh: Boolean) {
        LiveRoomApi.getInstance().getFansRank(rid, rankType, if (isRefresh) 0 else pager)
                .doOnError {
                    // Both the error and the ON_PAUSE disposal end the spinner and show the error
                    // state only if no rows are loaded yet.
                    finishLoading(isRefresh)
                }
                .doOnDispose { finishLoading(isRefresh) }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))
                .subscribe(object : ApiObserver<LiveFansRankBean>() {

                    override fun onNext(bean: LiveFansRankBean) {
                        rlBottom.visibility = View.VISIBLE
                        // A myRank of 0 shows the no-medal text; any other rank is appended to the
                        // label in pink HTML.
                        tvMyFansRank.text = if (bean.myRank == 0) Html.fromHtml(AppUtils.getString(R.string.rank_fans_no_medal)) else Html.fromHtml(AppUtils.getString(R.string.rank_my_rank) + "<font color = '#ff0071'>" + bean.myRank + "</font>")
                        tvMyFansMedal.text = Html.fromHtml(mActivity.getString(R.string.rank_fans_medals) + "<font color = '#ff0071'>" + bean.totalFans + "</font>")

                        val list = bean.list

                        // The fans path has no doOnComplete, so appendItems is what ends its
                        // refresh indicator.
                        appendItems(isRefresh, list, true)
                    }
                })
    }

    private fun getRoomRank(isRefresh: Boolean) {
        LiveRoomApi.getInstance().getRoomRank(rid, rankType, if (isRefresh) 0 else pager)
                .doOnError {
                    finishLoading(isRefresh)
                }
                .doOnDispose { finishLoading(isRefresh) }
                .doOnComplete {
                    // On normal completion this ends the refresh or load-more indicator as well,
                    // after appendItems has already done so in onNext.
                    if (isRefresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))
                .subscribe(object : ApiObserver<List<LiveRoomRankBean>>() {

                    override fun onNext(result: List<LiveRoomRankBean>) {
                        appendItems(isRefresh, result, false)
                    }
                })
    }

    /**
     * Rows already shown stay on screen after a failure; the error state replaces them only when
     * items is null or empty.
     */
    private fun finishLoading(isRefresh: Boolean) {
        // 没有数据时显示错误状态
        if (items != null) {
            if (items!!.isEmpty()) {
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

    private fun appendItems(isRefresh: Boolean, list: List<LiveRoomRankBean>, isFans: Boolean) {
        // A refresh, or a first page while pager is still 0, starts a new list; otherwise the
        // previous rows are copied and the page is appended. pager exceeds 0 only after this
        // method has set items, so the copy never sees null.
        val items: Items = if (isRefresh || pager == 0) {
            Items()
        } else {
            Items(this.items!!)
        }
        items.addAll(list)
        // Example: with pager 2 and 20 rows, a load-more of 10 rows gives 30 rows and pager 3; a
        // refresh returning 10 rows resets pager to 0, then to 1, so the next load-more asks for
        // page 1.
        if (isRefresh) pager = 0
        pager++
        this.items = items

        setItems(this.items!!)

        // Only a refresh switches the loading pager between empty and content; load-more leaves
        // its state as it is.
        if (isRefresh) {
            // 1: 空数据, 3: 加载成功
            loadingPager.setState(if (this.items!!.size == 0) SuperLoadingLayout.STATE_EMPTY else SuperLoadingLayout.STATE_CONTENT)
            if (this.items!!.size == 0) {
                tvEmpty.text = AppUtils.getString(if (isFans) R.string.rank_no_fans_data else R.string.rank_no_data)
            }
            refreshLayout.finishRefresh()
        } else {
            // Load-more only stops its indicator here, even when the page came back empty.
            refreshLayout.finishLoadMore(0)
        }
    }

    /**
     * Swaps in the whole list and redraws every row, so the linker re-picks each binder by
     * position.
     */
    private fun setItems(items: Items) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}
