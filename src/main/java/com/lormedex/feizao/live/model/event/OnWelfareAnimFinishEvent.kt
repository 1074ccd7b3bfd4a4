package com.lormedex.feizao.live.model.event

/**
 * Note  : 福利礼物动画结束
 */
class OnWelfareAnimFinishEvent
