/*
 * Holds one mutable string, consume, with no parsing or validation here.
 */
package com.lormedex.feizao.live.model.event

class GiftPanelConsumeBalanceEvent(var consume: String)
