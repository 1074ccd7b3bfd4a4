package com.lormedex.feizao.live.model.event

// 用户等级变化
class UserLevelChangeEvent {}
