/*
 * Plain holder for a single online user count.
 */
package com.lormedex.feizao.voicechat.model;

public class OnUpdateOnlineNumBean {
    public int num;// 在线人数
}
