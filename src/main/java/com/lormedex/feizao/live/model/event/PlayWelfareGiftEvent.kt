package com.lormedex.feizao.live.model.event

import com.lormedex.feizao.live.model.OnPlayAnimationBean

/**
 * Note  : 播放福利礼物的event
 */
class PlayWelfareGiftEvent(var bean: OnPlayAnimationBean) {
}
