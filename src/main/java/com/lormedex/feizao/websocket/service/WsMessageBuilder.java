/*
 * Static helpers that build JSON command strings, each an object with a "cmd" name and, for the
 * two pings, a "data" object; nothing is kept between calls.
 */
package com.lormedex.feizao.websocket.service;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class WsMessageBuilder {

    /**
     * webSocket ping
     * @return
     */
    public static String buildPing() {
        // Result is {"cmd":"mPing","data":{}}; on an exception it returns payload's initial value,
        // whereas the match builders return null.
        JSONObject json = new JSONObject();
        String payload = "";

        try {
            json.put("cmd", "mPing");
            json.put("data", new JSONObject());
            payload = json.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return payload;
    }

    /**
     * buildChatPing("42") gives {"cmd":"chatPing","data":{"chatId":"42"}}; a null chatId removes
     * the key, as JSONObject.put does for null values, leaving "data":{}.
     */
    public static String buildChatPing(String chatId){
        JSONObject json = new JSONObject();
        String payload = "";

        try {
            json.put("cmd", "chatPing");
            JSONObject data = new JSONObject();
            data.put("chatId",chatId);
            json.put("data", data);
            payload = json.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return payload;
    }

    /**
     * websocket 开始匹配
     * @return
     */
    public static String buildBeginMatch() {
        // Produces {"cmd":"beginMatch"} with no data field; null comes back only if a
        // JSONException is thrown.
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "beginMatch");
            return json.toString();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     *websocket 停止匹配
     * @return
     */
    public static String buildStopMatch() {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "stopMatch");
            return json.toString();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Same form as the match builders, giving {"cmd":"recoverSeek"}.
     */
    public static String buildRecoverSeek() {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "recoverSeek");
            return json.toString();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

}
