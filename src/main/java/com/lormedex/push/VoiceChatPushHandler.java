/*
 * Parses voice-chat push messages and posts them as typed events. handleMessage screens out the
 * forced-offline code "-100" and sends everything else to onError. onError parses the message
 * again itself, so it behaves the same whether it is reached through handleMessage or called
 * directly.
 */
package com.lormedex.push;

import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.voicechat.model.OnChatBeginBean;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.OnChatRefuseBean;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;
import com.lormedex.feizao.websocket.service.PushEvents;

import tv.zenlemex.core.util.GsonHelper;

/**
 * 语音聊天推送回调事件处理
 *
 */
public class VoiceChatPushHandler extends PushEvents {

    private static final String TAG = VoiceChatPushHandler.class.getName();

    /**
     * handleMessage returns "-100" for a forced offline, without posting, and returns "" after
     * dispatching any other message.
     */
    public String handleMessage(String msg) {
        // 判断是否为强制下线
        Result result = GsonHelper.getInstance().fromJson(msg, Result.class);
        if ("-100".equals(result.errno)) {
            return result.errno;
        } else {
            onError(msg);
            return "";
        }
    }

    @Override
    public void onError(String errMsg) {
        LogUtil.logDebug2(TAG, "mGPushWSHandler -- dispatchMessage ---- msg : " + errMsg);

        Result result = GsonHelper.getInstance().fromJson(errMsg, Result.class);
        // Unlike the live-room handler, failures go through post, not postError.
        if (!"0".equals(result.errno)) {
            // 接口执行失败的事件回调
            post(result, errMsg);

        } else {

            if ("onChatBegin".equals(result.cmd)) { // 开始聊天
                post(parseResult(OnChatBeginBean.class, errMsg), errMsg);
            } else if ("onChatMatch".equals(result.cmd)) { //聊天匹配
                post(parseResult(OnChatMatchBean.class, errMsg), errMsg);
            } else if ("onUpdateOnlineNum".equals(result.cmd)) { //更新在线人数
                post(parseResult(OnUpdateOnlineNumBean.class, errMsg), errMsg);
            } else if ("onChatRefuse".equals(result.cmd)) { //拒绝聊天
                post(parseResult(OnChatRefuseBean.class, errMsg), errMsg);
            }else if("onUpdateMatchNum".equals(result.cmd)){//更新匹配人数
                post(parseResult(OnUpdateOnlineNumBean.class, errMsg), errMsg);
            }
            else {
                // A successful but unknown cmd is still posted as a generic Result, not dropped.
                post(result, errMsg);
            }
        }
    }
}
