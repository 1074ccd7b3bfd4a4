package com.lormedex.feizao.live.model.http

/**
 * One user in a live room's audience list: who, and the badges shown by the name.
 */
data class LiveAudience(val uid: String?, val nickname: String?, val headPic: String?, val level: String?,
                        val type: String?, val fansMedal: String?, val isGuard: Boolean, val guardType: Int,
                        val medals: List<String>?)
