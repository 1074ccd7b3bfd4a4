package com.lormedex.feizao.live.model;

/**
 * An invitation to a private live.
 */
public class InvitePrivateLiveInfo {
}
