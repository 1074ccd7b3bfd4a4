package com.lormedex.feizao.live.model;

/**
 * 系统回复消息接口实体类
 * <p>
 * {
 * "type":"2",
 * "msg":"系统消息"
 * }
 */

public class OnSysMessageBean {
    /**
     * Only msg is mapped, so the sample's "type" key is dropped.
     */
    public String msg;
}
