/*
 * Binds a hot-recommend list entry to a row holding a type label and a horizontal banner of pages,
 * where each page is a horizontal RecyclerView showing that page's anchors. The binder computes
 * one shared item height and gives each new ViewHolder its own recycled-view pool. On bind, the
 * holder configures the banner, then supplies an item creator that inflates a page view once and
 * refills its adapter per position.
 */
package com.lormedex.feizao.home.itembinder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lormedex.feizao.R
import com.lormedex.feizao.common.ScreenUtil
import com.lormedex.feizao.model.AnchorBean
import com.lormedex.feizao.model.HotRecommend
import com.lormedex.feizao.ui.widget.banner.BannerView
import com.lormedex.feizao.ui.widget.recyclerview.LinearEdgeDecoration
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_hot_recommend.*
import kotlinx.android.synthetic.main.item_hot_recommend_recycler_view.view.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

class HotRecommendViewBinder(private val context: Context) : ItemViewBinder<HotRecommend, HotRecommendViewBinder.ViewHolder>() {

    /**
     * Half the screen width left after three 10dp gaps; for example, a 1080px screen at 3x density
     * gives (1080 - 90) / 2 = 495px. Computed on first use and reused for every holder.
     */
    private val recyclerItemHeight: Int by lazy { (((ScreenUtil.getScreenWidth(context) - AppUtils.dpToPx(10) * 3) / 2f)).toInt() }

    /**
     * Keeps at most 4 spare views of view type 0, shared by all page RecyclerViews of one banner.
     */
    private fun createPagerRecyclerPool() = RecyclerView.RecycledViewPool().apply { setMaxRecycledViews(0, 4) }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_hot_recommend, parent, false)
        return ViewHolder(view, createPagerRecyclerPool(), recyclerItemHeight)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: HotRecommend) {
        holder.bind(data)
    }

    /**
     * The sparse-array cache stores the synthetic view lookups that LayoutContainer resolves
     * against containerView.
     */
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, private val pagerRecyclerPool: RecyclerView.RecycledViewPool,
        private val recyclerItemHeight: Int) : RecyclerView.ViewHolder(containerView), LayoutContainer {


        fun bind(data: HotRecommend) {
            tvRecommendType.text = if (data.isOfficial) {
                AppUtils.getString(R.string.official_recommend)
            } else {
                AppUtils.getString(R.string.activity_recommend)
            }
            // The banner height equals the computed item height, reapplied on every bind.
            hotBanners.layoutParams =
                hotBanners.layoutParams.apply { height = recyclerItemHeight }

            // The indicator and manual swiping are enabled only when there are two or more pages.
            pagerIndicator.visibility = if (data.anchors.size >= 2) View.VISIBLE else View.GONE
            hotBanners.setPagerIndicator(pagerIndicator)
            hotBanners.setManualPlayable(data.anchors.size >= 2)
            hotBanners.setViewHolder(object : BannerView.ItemCreator {
                override fun bindView(rootView: View, position: Int) {
                    // This casts the page list to mutable, so the placeholder is added to the
                    // model itself. Later binds of that page see two items and add nothing. An
                    // empty page gets only one placeholder.
                    val anchors = (data.anchors[position] as MutableList<AnchorBean>)
                    // A page holds two items; pad it with a placeholder carrying the service QQ
                    if(anchors.size < 2) {
                        val emptyAnchor = AnchorBean().apply {
                            serviceQQ = data.qq
                        }
                        anchors.add(emptyAnchor)
                    }
                    // The cast holds because createView installs a MultiTypeAdapter on every page
                    // it inflates.
                    val hotAdapter = rootView.pagerRecyclerView.adapter as MultiTypeAdapter
                    hotAdapter.items = anchors
                    hotAdapter.notifyDataSetChanged()
                }

                override fun createView(position: Int): View {
                    val rootView =
                        LayoutInflater.from(containerView.context).inflate(
                            R.layout.item_hot_recommend_recycler_view,
                            null
                        )
                    val hotAdapter = MultiTypeAdapter()
                    // The isOfficial flag is captured when the page view is created, not when it
                    // is bound.
                    hotAdapter.register(AnchorBean::class.java, HotRecommendPageItemViewBinder(data.isOfficial))
                    // Sharing the holder's pool lets pages reuse each other's item views.
                    rootView.pagerRecyclerView.setRecycledViewPool(pagerRecyclerPool)
                    rootView.pagerRecyclerView.adapter = hotAdapter

                    val layoutManager = LinearLayoutManager(containerView.context, LinearLayoutManager.HORIZONTAL, false)
                    // Prefetching two items matches the two items per page.
                    layoutManager.initialPrefetchItemCount = 2
                    layoutManager.isItemPrefetchEnabled = true
                    rootView.pagerRecyclerView.layoutManager = layoutManager
                    rootView.pagerRecyclerView.addItemDecoration(
                        LinearEdgeDecoration(
                            AppUtils.dpToPx(10),
                            true,
                            true
                        )
                    )
                    return rootView
                }
            })
            // Pages are supplied only after the indicator, the manual-play flag and the item
            // creator are set.
            hotBanners.setData(data.anchors)

        }
    }
}
