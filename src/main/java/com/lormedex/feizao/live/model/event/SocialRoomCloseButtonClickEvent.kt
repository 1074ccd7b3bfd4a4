package com.lormedex.feizao.live.model.event

// 点击关闭按钮，发送点击事件
class SocialRoomCloseButtonClickEvent
