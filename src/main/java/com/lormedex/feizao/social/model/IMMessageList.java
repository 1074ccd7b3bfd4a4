package com.lormedex.feizao.social.model;

/**
 * 私信消息列表
 */
public class IMMessageList {
}
