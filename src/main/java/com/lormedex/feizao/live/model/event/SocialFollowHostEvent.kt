package com.lormedex.feizao.live.model.event

//关注主播事件
class SocialFollowHostEvent(val isFollow:Boolean){
	
}
