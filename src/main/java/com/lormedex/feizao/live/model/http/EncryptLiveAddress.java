package com.lormedex.feizao.live.model.http;

/**
 * A room's push address as the server sends it: encrypted.
 */
public class EncryptLiveAddress {
    public String encrypted;
}
