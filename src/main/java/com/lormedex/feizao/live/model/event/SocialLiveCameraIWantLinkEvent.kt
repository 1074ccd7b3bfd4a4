package com.lormedex.feizao.live.model.event

//点击麦位（1~6，-1 申请上麦）
class SocialLiveCameraIWantLinkEvent(@JvmField val position: Int)
