/*
 * Builds the list of Zego filter items for a multitype adapter, with each item's type being the
 * value passed to the engine. The list is built fresh on each call, and the saved filter is read
 * from UserInfoConfig once per call. An item is marked selected when its type equals that saved
 * value.
 */
package com.lormedex.feizao.live.model

import com.lormedex.feizao.R
import com.lormedex.feizao.config.UserInfoConfig
import me.drakeet.multitype.Items

/**
 * 即构美颜效果
 */
fun getZegoFilters(): Items {
    var items = Items()
    // The saved filter value is read a single time, so every item is compared against the same
    // snapshot.
    val selectFilter = UserInfoConfig.getInstance().zegoFilter
    // Items are added in display order, not in numeric type order. For example, a saved value of 9
    // selects only the romantic item, and a value that matches no item here leaves every item
    // unselected.
    items.add(ZegoFilterData(R.string.zego_filter_none, R.drawable.iv_zegofilter_none, selectFilter == 0, 0))
    items.add(ZegoFilterData(R.string.zego_filter_fade, R.drawable.iv_zegofilter_fade, selectFilter == 6, 6))
    items.add(ZegoFilterData(R.string.zego_filter_halo, R.drawable.iv_zegofilter_halo, selectFilter == 10, 10))
    items.add(ZegoFilterData(R.string.zego_filter_romantic, R.drawable.iv_zegofilter_romantic, selectFilter == 9, 9))
    items.add(ZegoFilterData(R.string.zego_filter_lomo, R.drawable.iv_zegofilter_lomo, selectFilter == 1, 1))
    items.add(ZegoFilterData(R.string.zego_filter_illusion, R.drawable.iv_zegofilter_illusion, selectFilter == 12, 12))
    items.add(ZegoFilterData(R.string.zego_filter_lime, R.drawable.iv_zegofilter_lime, selectFilter == 8, 8))
    items.add(ZegoFilterData(R.string.zego_filter_wine, R.drawable.iv_zegofilter_wine, selectFilter == 7, 7))
    items.add(ZegoFilterData(R.string.zego_filter_blue, R.drawable.iv_zegofilter_blue, selectFilter == 11, 11))
    items.add(ZegoFilterData(R.string.zego_filter_dark, R.drawable.iv_zegofilter_dark, selectFilter == 13, 13))
    items.add(ZegoFilterData(R.string.zego_filter_sharp_color, R.drawable.iv_zegofilter_sharpcolor, selectFilter == 5, 5))
    items.add(ZegoFilterData(R.string.zego_filter_old_style, R.drawable.iv_zegofilter_oldstyle, selectFilter == 3, 3))
    items.add(ZegoFilterData(R.string.zego_filter_black_white, R.drawable.iv_zegofilter_blackwhite, selectFilter == 2, 2))
    items.add(ZegoFilterData(R.string.zego_filter_gothic, R.drawable.iv_zegofilter_gothic, selectFilter == 4, 4))
    // Each type appears once, so at most one item starts selected.
    return items
}

/**
 * 即构滤镜的一项：type为交给引擎setFilter的值
 */
class ZegoFilterData(val nameId: Int, val resId: Int, var isSelected: Boolean, val type: Int)
