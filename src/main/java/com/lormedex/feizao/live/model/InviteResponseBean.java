package com.lormedex.feizao.live.model;

/**
 * The answer of /socialRoomAudio/inviteResponse: whether the invited user may go on the mic now.
 */
public class InviteResponseBean extends LiveState {
}
