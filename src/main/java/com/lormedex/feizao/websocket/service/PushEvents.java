/*
 * String names of push events, held as constants on an abstract ResultSender subclass so they are
 * used without an instance.
 */
package com.lormedex.feizao.websocket.service;

import com.lormedex.network.ResultSender;

public abstract class PushEvents extends ResultSender {
    // 匹配到开始聊天
    public static final String ON_CHAT_MATCH   = "onChatMatch";
    public static final String ON_CHAT_BEGIN   = "onChatBegin";
    // 拒绝聊天
    public static final String ON_CHAT_REFUSE   = "onChatRefuse";
    // 结束聊天
    public static final String ON_CHAT_END    = "onChatEnd";
    // 钱不够
    public static final String ON_NEED_RECHARGE = "onNeedRecharge";
    // 配对数目
    public static final String ON_UPDATE_MATCH_NUM  =  "onUpdateMatchNum";
    // 在线人数
    public static final String ON_UPDATE_ONLINE_NUM  =  "onUpdateOnlineNum";
}
