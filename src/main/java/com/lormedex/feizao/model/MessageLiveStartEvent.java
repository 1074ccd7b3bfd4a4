package com.lormedex.feizao.model;

/**
 * 首页头部点击"开播"时通过 EventBus 发出的事件
 */
public class MessageLiveStartEvent {
}
