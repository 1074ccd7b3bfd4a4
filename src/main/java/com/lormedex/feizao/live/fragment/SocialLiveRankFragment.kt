/*
 * Shows one ranking list for a social live room in a RecyclerView, with pages fetched from
 * SocialRoomApi. newInstance stores the room id, rank type and numeric type as arguments; initData
 * reads them back and wires the adapter, which needs the adapter created first in initMembers.
 * Pull-to-refresh and load-more both reach requestRankList. A page that arrives goes through
 * bindRankData, which rebuilds items and advances pager. When the stream errors, completes or is
 * disposed, finishRefreshing settles the loading layout and stops the refresh animation.
 */
package com.lormedex.feizao.live.fragment

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.lormedex.feizao.R
import com.lormedex.feizao.activities.UrlActivity
import com.lormedex.feizao.base.BaseKotlinFragment
import com.lormedex.feizao.common.UrlConfig
import com.lormedex.feizao.live.api.SocialRoomApi
import com.lormedex.feizao.live.itembinder.LiveRankNo1ItemBinder
import com.lormedex.feizao.live.itembinder.LiveRankNo23ItemBinder
import com.lormedex.feizao.live.itembinder.LiveRankNormalItemBinder
import com.lormedex.feizao.live.model.LiveRoomRankBean
import com.lormedex.feizao.ui.widget.SuperLoadingLayout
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

@ContainerOptions(CacheImplementation.SPARSE_ARRAY)
class SocialLiveRankFragment : BaseKotlinFragment() {
    /**
     * 房间id
     */
    private var roomId: String? = null

    /**
     * 排行榜类型
     */
    private var rankType: String? = null
    /**
     * Index of the next page for load-more; bindRankData moves it to 1 after any refresh and adds
     * one for each appended page.
     */
    private var pager: Int = 0

    private lateinit var adapter: MultiTypeAdapter

    /**
     * Stays null until the first page is bound; finishRefreshing reads null as the error state.
     */
    private var items: Items? = null

    companion object {
        @JvmStatic
        fun newInstance(rid: String, rankType: String, type: Int): SocialLiveRankFragment {

            val fragment = SocialLiveRankFragment()
            val bundle = Bundle()
            bundle.putString(RankBundleKeys.roomIdKey, rid)
            bundle.putString(RankBundleKeys.rankTypeKey, rankType)
            bundle.putInt(RankBundleKeys.typeKey, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initMembers() {
        adapter = MultiTypeAdapter()
    }

    override fun initWidgets() {
    }

    /**
     * Makes the loading layout's retry run a full refresh, but only sets this up while no page has
     * been bound yet.
     */
    fun setupRetryListener() {
        if (items == null) {
            loadingPager.setOnDataLoadListener(object : SuperLoadingLayout.DataLoadListener {
                override fun onLoadData() {
                    reloadPage(true)
                }
            })
        }
    }

    override fun initData(bundle: Bundle?) {
        arguments?.let { bundle ->
            roomId = bundle.getString(RankBundleKeys.roomIdKey)
            rankType = bundle.getString(RankBundleKeys.rankTypeKey)

            // The fans ranking turns off load-more, so it only ever shows the first page.
            refreshLayout.setEnableLoadMore(rankType != "fans")
        }
        // A missing type counts as 1; any other stored value passes false to all three binders.
        val type = arguments!!.getInt(RankBundleKeys.typeKey, 1) == 1

        // One bean class is split across three binders, and RankItemBinderSelector picks one for
        // each row.
        val bean = adapter.register(LiveRoomRankBean::class.java)
        bean.to(LiveRankNo1ItemBinder(this.mActivity, type), LiveRankNo23ItemBinder(this.mActivity, type), LiveRankNormalItemBinder(this.mActivity, type))
                .withClassLinker(RankItemBinderSelector)


        recyclerView.setAdapter(adapter)

        recyclerView.setLayoutManager(LinearLayoutManager(mActivity))


        val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.item_divider))
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    /**
     * Picks a binder from the row position alone, whatever the bean holds: position 0 gets the No1
     * binder, 1 and 2 the No23 binder, and 3 onward, such as the fifth row at position 4, the
     * normal binder.
     */
    object RankItemBinderSelector : ClassLinker<LiveRoomRankBean> {

        override fun index(position: Int, item: LiveRoomRankBean): Class<out ItemViewBinder<LiveRoomRankBean, *>> {
            return when (position) {
                0 -> LiveRankNo1ItemBinder::class.java
                1,2 -> LiveRankNo23ItemBinder::class.java
                else -> LiveRankNormalItemBinder::class.java
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_live_rank

    override fun setEventsListeners() {
        tvFansQus.setOnClickListener {
            UrlActivity.actionStart(mActivity, UrlConfig.getUrl(UrlConfig.FANS_SYSTEM))
        }
        refreshLayout.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener { reloadPage(true) })
        refreshLayout.setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener { reloadPage(false) })
    }

    private fun reloadPage(isRefresh: Boolean) {
        // Load-more keeps the current pager, so the next request continues from the last page
        // fetched. A refresh asks for page 0 but resets paging only once that page arrives.
        requestRankList(isRefresh)
    }

    /**
     * 请求列表数据
     */
    private fun requestRankList(isRefresh: Boolean) {
        val type = arguments!!.getInt(RankBundleKeys.typeKey, 1)
        // A refresh asks for page 0 and load-more asks for pager; after a refresh and one
        // load-more, the next load-more asks for page 2.
        val ob = SocialRoomApi.getInstance()
                .getSocialRank(type, roomId, if (isRefresh) 0 else pager, rankType)
                .doOnError {
                    finishRefreshing(isRefresh)
                }
                .doOnComplete { finishRefreshing(isRefresh) }
                .doOnDispose { finishRefreshing(isRefresh) }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))



        ob.subscribe(object : ApiObserver<List<LiveRoomRankBean>>(){
            override fun onNext(data: List<LiveRoomRankBean>) {
                handleRankList(data)
            }

            /**
             * 处理排行榜
             */
            private fun handleRankList(data: List<LiveRoomRankBean>) {
                // The fans flag only chooses which empty-list text is shown.
                bindRankData(isRefresh, data, rankType == "fans")

            }
        })
    }

    /**
     * Runs after error, completion or disposal, so on success it comes after bindRankData has
     * already finished the refresh.
     */
    private fun finishRefreshing(isRefresh: Boolean) {
        // A null list gets state 2 and an empty list gets the empty state. A non-empty list keeps
        // its current state.
        when (items) {
            null,
            !is Items -> loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
            is Items -> {
                if (items!!.isEmpty()) loadingPager.setState(SuperLoadingLayout.STATE_EMPTY)
            }
        }

        if (isRefresh) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    private fun bindRankData(isRefresh: Boolean, data: List<LiveRoomRankBean>, isFansRank: Boolean) {
        // Starts a new list on refresh. It also does so when pager is 0, which covers load-more
        // before any page while items is still null; otherwise it copies the current rows before
        // appending.
        val newItems = if (isRefresh || pager == 0) {
            Items()
        } else {
            Items(items!!)
        }
        newItems.addAll(data)


        // Example: a refresh sets pager to 0 and then 1, and a following load-more raises it to 2.
        if (isRefresh) pager = 0
        pager++

        this.items = newItems

        submitItems(items!!)

        //是否加载更多
        if (isRefresh) {
            // Only a refresh changes the layout state; appended pages keep whatever state is
            // showing.
            loadingPager.setState(if (items!!.isEmpty()) SuperLoadingLayout.STATE_EMPTY else SuperLoadingLayout.STATE_CONTENT)


            if (items!!.isEmpty()) {
                tvEmpty.text = if (isFansRank) {
                    AppUtils.getString(R.string.rank_no_fans_data)
                } else {
                    AppUtils.getString(R.string.rank_no_data)
                }
            }

            refreshLayout.finishRefresh()
        } else {
            // Ends load-more without a delay.
            refreshLayout.finishLoadMore(0)
        }

    }

    /**
     * Replaces the adapter's list and redraws every row, since a new list object is passed on each
     * bind.
     */
    private fun submitItems(items: Items) {
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
