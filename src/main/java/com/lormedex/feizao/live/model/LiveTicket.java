package com.lormedex.feizao.live.model;

/**
 * A room's ticket activity (/roomV5/getActivities).
 */
public class LiveTicket {
}
