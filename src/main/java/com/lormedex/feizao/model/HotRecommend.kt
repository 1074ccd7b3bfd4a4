package com.lormedex.feizao.model

/**
 * 热门页中的推荐位（活动推荐或官方推荐），anchors 每项是一页（两个主播）
 */
class HotRecommend(val isOfficial: Boolean, val qq: String?, val anchors: List<List<AnchorBean>>)
