package com.lormedex.feizao.live.model.event

/**
 * Note  : 余额变化后刷新礼物面板
 */
class GiftPanelRefreshBalanceEvent(var balance: String?)
