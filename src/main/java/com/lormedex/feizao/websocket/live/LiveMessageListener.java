package com.lormedex.feizao.websocket.live;

import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.live.model.OnUserShareBean;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.danmu.DanmuBase.ActBulletBarrageBean;

import org.json.JSONObject;

/**
 * websocket监听器
 * 在原来的websocket自定义广播基础上封装后的接口，尽可能通过该接口
 * 获取websocket中的内容
 */
public interface LiveMessageListener extends WebSocketListener{

    /**
     * Content callbacks. Connection status arrives through the inherited WebSocketListener
     * methods.
     */
    void onChannelEvent(String cName, String content, String tag, String tip);

    void onChannelJson(JSONObject data);

    void onFlowerJson(JSONObject data);

    void onGiftNotice(String noticeMsg, String noticeTag, String noticeRoomId, String noticeRoomType, String danmu, String danmuUserId, int giftNum);

    void onSendGift(OnSendGifBean data);

    void onDanmu(ActBulletBarrageBean data);

    void onLogin(OnLoginBean data);

    void onUserEvent(String uName, String uContent, String uNum, String uImg);

    void onUserJson(JSONObject data);

    void onSendMsg(OnSendMsgBean data);

    void onUserShare(OnUserShareBean data);

    void onSystemEvent(String sName, String sContent, String sAction, String sTip);

    void onSystemJson(JSONObject data);

    void onResult(Result data);

    void onRoomNotice(String command, String notice, String tag, String isSendMsg, String animNum);

    void onBroadcast(String content, String sFaceUrl, String sUserName, String sPlayUrl, String sPlayType, String sImg, String sPlayTitle);

    void onNotify(String uName, String img, String title, String action, String tag, String giftId, String userId, String playUrl);

    void onNoticeJson(JSONObject data);

    void onJson(JSONObject data);

    void onOtherJson(JSONObject data);

    void onPush(String tag, String command, String tip, String status);

    void onPushJson(JSONObject data);

    void onDataJson(JSONObject data);

    void loadPKConfig(String pkId);

    void loadExtraInfo(String token);

    /**
     * 页面已完成初始化时回调
     */
    void onReady();

    /**
     * 页面释放前
     */
    void onClosed();
}
