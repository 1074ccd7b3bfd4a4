package com.lormedex.feizao.common.push;

import java.io.Serializable;

/**
 * 推送消息：自定义消息的 extra（JSON）读出，通知的标题、内容和消息 id 由推送服务给出；
 * 随通知点击的 intent（extra_push_message）传递
 */
public class PushMessage implements Serializable {

    /**
     * 见 PushType
     */
    public int type;
    public String title;
    public String content;
    public String registrationId;
    public String msgId;
    /**
     * 通知的大图（直播间推送）
     */
    public String imageUrl;
    /**
     * 直播间房间号
     */
    public String rid;
    public boolean isSpecialRoom;
    /**
     * 打开的页面
     */
    public String url;
    /**
     * 页面分享的链接
     */
    public String link;
}
