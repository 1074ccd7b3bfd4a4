package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onInitRoom command: the user, as in onLogin, and whether the
 * user is banned from chatting.
 */
public class OnInitRoomBean extends OnLoginBean {
    public boolean ban;
}
