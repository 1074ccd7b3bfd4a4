package com.lormedex.feizao.live.model;

/**
 * What the loser of a PK is shown as its punishment.
 */
public class PKLoserPunish {
    public int gift;
    public String punishPic;
}
