/*
 * Declares one callback per kind of live-room socket message, on top of the open, close and error
 * callbacks it inherits. Some callbacks receive parsed beans, some receive the raw JSONObject, and
 * others receive the message fields already split into separate strings, so an implementer gets
 * each message in the form its method declares. No method returns a value, so an implementer
 * cannot signal anything back through these calls.
 */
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

    void onSetAdmin(String cName, String content, String tag, String tip);

    void onChannelJson(JSONObject data);

    void onNewHotRank(JSONObject data);

    void onUserLeave(String uid, String type, String nickName, String headPic, boolean ban, String cid, int onlineNum);

    void onSendGift(OnSendGifBean data);

    void onActBulletBarrage(ActBulletBarrageBean data);

    void onLogin(OnLoginBean data);

    void onUnsetAdmin(String uName, String uContent, String uNum, String uImg);

    void onRefreshOnlineNum(JSONObject data);

    void onSendMsg(OnSendMsgBean data);

    void onUserShare(OnUserShareBean data);

    void onKick(String sName, String sContent, String sAction, String sTip);

    void onSystemMsg(JSONObject data);

    void onSendBarrage(Result data);

    void onBan(String command, String notice, String tag, String isSendMsg, String animNum);

    void onUserAttention(String content, String sFaceUrl, String sUserName, String sPlayUrl, String sPlayType, String sImg, String sPlayTitle);

    /**
     * Takes two booleans, ban and isBan, at separate positions among the string fields, so callers
     * must keep the argument order exact because all fields are positional.
     */
    void onUserJoin(String uid, String type, boolean ban, String nickName, String moderatorLevel, String headPic, boolean isBan, String cid);

    void onUserLevelIncrease(JSONObject data);

    void onNewBulletBarrage(JSONObject data);

    void onOtherJson(JSONObject data);

    void onUnBan(String tag, String command, String tip, String status);

    void onNewRewards(JSONObject data);

    void onModeratorLevelIncrease(JSONObject data);

    void onModeratorKicked(String pkId);

    /**
     * Unlike the other callbacks, this one receives a token rather than message data.
     */
    void loadExtraInfo(String token);

    /**
     * 页面已完成初始化时回调
     */
    void onSendFlower();

    /**
     * 页面释放前
     */
    void onVideoUnpublish();
}
