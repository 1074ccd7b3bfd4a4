package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSocialResult command.
 */
public class OnSocialResult {
}
