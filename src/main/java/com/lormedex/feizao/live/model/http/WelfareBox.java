package com.lormedex.feizao.live.model.http;

/**
 * A room's welfare box activity (/roomV5/getActivities).
 */
public class WelfareBox {
}
