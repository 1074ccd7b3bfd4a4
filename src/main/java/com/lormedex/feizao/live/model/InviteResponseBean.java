package com.lormedex.feizao.live.model;

/**
 * The answer of /socialRoomAudio/inviteResponse.
 */
public class InviteResponseBean {
}
