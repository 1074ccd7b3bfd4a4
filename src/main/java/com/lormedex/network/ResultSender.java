/*
 * Base for network handlers that turn raw JSON into typed result beans and broadcast them through
 * the singleton MessageCenter. Subclasses parse with parseResult or parseResultList, then publish
 * with post. The alternative, postError, puts "ON_ERROR" where post uses the result's cmd.
 */
package com.lormedex.network;

import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.model.ResultListBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.util.GsonHelper;

public abstract class ResultSender {

    public MessageCenter bus = MessageCenter.getInstance();

    public void post(Result result, String msgType) {
        bus.sendMessage(new Message2(result.cmd, msgType, result));
    }

    /**
     * 发送错误消息, 统一以 ON_ERROR 分发
     */
    public void postError(Result old, String msgType) {
        bus.sendMessage(new Message2("ON_ERROR", msgType, old));
    }

    public void post(ResultBean result, String msgType) {
        bus.sendMessage(new Message2(result.cmd, msgType, result));
    }

    @SuppressWarnings("unchecked")
    public <T> ResultBean<T> parseResult(Class<T> clz, String json) {
        // Builds the runtime type ResultBean<clz> so Gson can fill the generic data field. For
        // example, passing OnChatMatchBean.class yields ResultBean<OnChatMatchBean> rather than
        // data left as a map.
        Type listType = TypeToken.getParameterized(ResultBean.class, clz).getType();
        return (ResultBean<T>) GsonHelper.getInstance().fromJson(json, listType);
    }

    @SuppressWarnings("unchecked")
    public <T> ResultListBean<T> parseResultList(Class<T> clz, String json) {
        Type listType = TypeToken.getParameterized(ResultListBean.class, clz).getType();
        return (ResultListBean<T>) GsonHelper.getInstance().fromJson(json, listType);
    }

    public abstract void onError(String msgType);
}
