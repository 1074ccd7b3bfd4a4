package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onInitRoom command.
 */
public class OnInitRoomBean {
}
