package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onCIconInfo command.
 */
public class OnActivityPairInfo {
}
