package com.lormedex.feizao.live.ui

// Live Extra常数

/** 房间id */
const val EXTRA_RID = "extra_rid"
