package com.lormedex.feizao.live.model.http;

/**
 * A room's push address, decrypted.
 */
public class LivePushAddress {
    public String pushAddr;
}
