package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onNewPkgGift command.
 */
public class OnNewPackageGift {
    public String uid;
}
