package com.lormedex.feizao.live.model;

/**
 * A live-room socket's error as broadcast under ON_WEBSOCKET_ERROR: whether to restart, the
 * error's code, its message and tag.
 */
public class WebSocketErrorBean {
    public String restart;
    public String errorCode;
    public String errorMessage;
    public String tag;

    public static WebSocketErrorBean build(String restart, String errorCode, String errorMessage, String tag) {
        WebSocketErrorBean bean = new WebSocketErrorBean();
        bean.restart = restart;
        bean.errorCode = errorCode;
        bean.errorMessage = errorMessage;
        bean.tag = tag;
        return bean;
    }
}
