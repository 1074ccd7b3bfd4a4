package com.lormedex.feizao.live.model;

/**
 * One of a room's managers.
 */
public class RoomManager {
}
