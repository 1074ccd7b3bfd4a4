package com.lormedex.feizao.user.helper;

/**
 * 用户相关的辅助对象（直播间只声明，不调用其成员）
 */
public class UserHelper {
}
