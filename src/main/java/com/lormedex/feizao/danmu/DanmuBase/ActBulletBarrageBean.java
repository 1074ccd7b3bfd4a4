package com.lormedex.feizao.danmu.DanmuBase;

/**
 * An activity barrage pushed by the live-room socket (onActBulletBarrage).
 */
public class ActBulletBarrageBean {
}
