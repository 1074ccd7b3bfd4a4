package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onTicProgress command.
 */
public class OnTicketProgress {

    private int num;

    public int getNum() {
        return num;
    }
}
